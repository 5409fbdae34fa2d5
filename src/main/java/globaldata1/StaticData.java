/*
 * Gathers static helpers shared by the screens: string storage in one private preferences file,
 * soft-keyboard hiding, bitmap to Base64 encoding, device identifier lookup, a simple alert and a
 * JSON request helper. The request helper shows a CustomProgressDialog and queues a Volley
 * StringRequest on the AppClass queue. On either outcome it dismisses the dialog, then either
 * hands a parsed JSONObject to the caller's listener or toasts the error. All four preference
 * helpers work on the file named by mypref.
 */
package globaldata1;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.LruCache;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticData {

    public static boolean notiflag=false;

    public static String appLink="Smart Varkari अँपद्वारे आपणास सर्व वारकरी संतांची चरित्रे आणि वाङ्मय ऑनलाईन पद्धतीने अभ्यासायला मिळणार आहेत. Sample Trust द्वारे सर्वप्रथम हा अभिनव उपक्रम राबविला जात आहे" +
            ".Download- https://play.google.com/store/apps/details?id=in.pelvino.varkari";

    /**
     * Name of the preferences file used by every preference helper here; changing it makes earlier
     * stored values unreachable.
     */
    public static String mypref = "J1";

    public static boolean orderHistoryFlag=false;

    /**
     * Holds at most 20 bitmaps, since LruCache counts each entry as one unless sizeOf is
     * overridden; the least recently used entry is evicted first.
     */
    static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

    public static void storeUsingSharedPreference(Context ctx, String Key,
                                                  String Value) {

        // Keeps the application context rather than the Activity in the static field.
        StaticData.context1 = ctx.getApplicationContext();
        SharedPreferences sp = ctx.getSharedPreferences(StaticData.mypref,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putString(Key, Value);
        // commit writes synchronously on the calling thread, so the value is stored by the time
        // this returns.
        Ed.commit();

    }

    public static String readUsingSharedPreference(Context ctx, String Key) {

        // A missing key yields the string "0", so callers cannot tell an absent value from a
        // stored "0".
        SharedPreferences sp = ctx.getSharedPreferences(StaticData.mypref,
                Context.MODE_PRIVATE);
        //Retrieve the values
        return sp.getString(Key, "0");

    }

    public static void cleareUsingSharedPreference(Context ctx) {

        SharedPreferences sp = ctx.getSharedPreferences(StaticData.mypref,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.clear();
        Ed.commit();
    }

    public static void cleareUsingSharedPreferenceOne(Context ctx, String Key) {
        // Removes only an existing key; an absent key leaves the file untouched and skips the
        // commit.
        if (ctx.getSharedPreferences(StaticData.mypref, Context.MODE_PRIVATE).contains(Key)) {

            SharedPreferences sp = ctx.getSharedPreferences(StaticData.mypref,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor Ed = sp.edit();
            Ed.remove(Key);
            Ed.commit();
        }
    }

    static Context context1;

    public static void hideSoftKeybord(Context ctx) {
        // ctx must be an Activity or the cast throws; with no focused view there is no window
        // token, and nothing is hidden.
        View view = ((Activity) ctx).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


    }



    public static String endcodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality)
    {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        // The whole compressed image is held in memory before encoding; quality matters only for
        // lossy formats such as JPEG.
        image.compress(compressFormat,quality,byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }


    public static String GetIMEI(Context context)
    {
        String IMEI_CODE="";
        try {
            final TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE granted, this returns an empty string before touching the
            // device id; any exception during the lookup also leaves the empty default.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
             IMEI_CODE = mTelephonyMgr.getDeviceId();
        }catch (Exception e)
        {

        }
        return IMEI_CODE;
    }

    public static String GetVersionCode(Context context)
    {
        String versionCode="";
        try {
            final TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns this fixed string; only an exception from the service lookup leaves the
            // empty default instead.
            versionCode = "9";
        }catch (Exception e)
        {

        }
        return versionCode;
    }

    public static void showAlert(Context ctx, String msg) {
        // ctx needs an AppCompat theme for the support AlertDialog.
        new AlertDialog.Builder(ctx)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Alert")
                .setMessage("" + msg)
                .setPositiveButton("OK", null)
                .create().show();
    }

    /**
     * Callback given the parsed response; a JSONException it throws is caught by callJsonApi and
     * shown as a toast.
     */
    public interface JsonListener {
        void onResponse(JSONObject jsonObject) throws JSONException;
    }

    // GET a JSON answer while the progress dialog shows
    public static void callJsonApi(final Context ctx, String url, final JsonListener listener) {
        callJsonApi(ctx, url, null, listener);
    }

    // with params, POST them in the body, so that passwords stay out of URLs and logs
    public static void callJsonApi(final Context ctx, String url, final Map<String, String> params, final JsonListener listener) {
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(ctx);
        // Cancelable, so the user can close the dialog, but the request still runs and the
        // listener still fires.
        customProgressDialog.setCancelable(true);
        customProgressDialog.show();
        Log.e("url", "" + url);
        StringRequest stringRequest = new StringRequest(params == null ? Request.Method.GET : Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the listener runs, so it is gone even if parsing
                // or the listener fails.
                if (customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
                try {
                    listener.onResponse(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, "" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
                Toast.makeText(ctx, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns null for the GET form, where no body is sent.
                return params;
            }
        };
        AppClass.requestQueue(ctx).add(stringRequest);
    }

}
