/*
 * Shows a list of notifications fetched from a server. onCreate sets up the toolbar and a vertical
 * RecyclerView, then reads the "user_noti" extra. When it equals "user_noti", ignoring case,
 * callAPi requests notifications for the stored user id and reads the "yrsemwise" array. Otherwise
 * callAPiGeneral reads the "data" array of a general list. Both post through the request queue
 * from AppClass, keep a progress dialog up until a reply or error arrives, and on status "200"
 * rebuild notificationModels and attach a new NotificationAdapter. The same extra decides whether
 * the back icon opens OnlineExamActivity or MainActivity.
 */
package in.pelvino.varkari;

import adapter.NotificationAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import globaldata1.AppClass;
import globaldata1.CustomProgressDialog;
import globaldata1.StaticData;

import java.util.ArrayList;

import model.NotificationModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNotifcationActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Set to this activity in onCreate and used for the layout manager, dialogs, toasts, adapter
     * and request queue, so it must be assigned before either API method runs.
     */
    Context context;
    RecyclerView recyclerView;
    /**
     * Null until the first reply with status "200". Each such reply replaces it with a fresh list,
     * so the adapter built from it holds only the latest fetch.
     */
    ArrayList<NotificationModel> notificationModels ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notification);
        toolbar = findViewById(R.id.toolbar);
        context = this;
        toolbar.setTitle(getResources().getString(R.string.notification_name));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_btn));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The comparison ignores case, so "USER_NOTI" also leads to OnlineExamActivity.
                // Any other value leads to MainActivity. A new activity is started, and this one
                // is not finished here.
                if (getIntent().getExtras().getString("user_noti").equalsIgnoreCase("user_noti"))
                    startActivity(new Intent(UserNotifcationActivity.this, OnlineExamActivity.class));
                else
                    startActivity(new Intent(UserNotifcationActivity.this, MainActivity.class));
            }
        });
        recyclerView = findViewById(R.id.recyclerview_nofitication);
        // The RecyclerView lays out nothing without a layout manager, so this is set before either
        // reply can attach an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The launching intent must carry a "user_noti" string extra, because this read and the
        // back-icon handler both call methods on it. The test picks which list is loaded.
        if (getIntent().getExtras().getString("user_noti").equalsIgnoreCase("user_noti")) {
            callAPi();
        } else
            callAPiGeneral();
    }



    /**
     * Loads the general notification list with a POST that carries no parameters. Volley runs the
     * listeners below later on the main thread, so this method returns before any data appears.
     */
    public void callAPiGeneral() {
        final String url = "http://app-server.example/getNotification.php";
        Log.e("url", "" + url);

        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.show();
        // A cancellable dialog can be closed with back while the request keeps running. Its
        // listener still runs afterwards, which is why every dismiss below first checks isShowing.
        customProgressDialog.setCancelable(true);
        //creating a string request to send request to the url
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //hiding the progressbar after completion
                        try {
                            JSONObject object = new JSONObject(response);
                            // The dialog is dismissed as soon as parsing succeeds, before the
                            // status check, so it also closes for replies that are not "200". If
                            // parsing throws, the catch block closes it instead.
                            if (customProgressDialog.isShowing())
                                customProgressDialog.dismiss();

                            // getString turns a numeric 200 into "200", so a status sent as a
                            // number or as text both pass. Any other status leaves the screen as
                            // it was, with no message.
                            if (object.getString("status").equalsIgnoreCase("200")) {
                                notificationModels = new ArrayList<NotificationModel>();
                                // Entries become models in array order, so 3 entries give 3 rows.
                                // If any entry lacks one of the three fields, a JSONException
                                // jumps to the catch block before an adapter is set, and none of
                                // the reply is shown.
                                for (int i = 0; i < object.getJSONArray("data").length(); i++) {
                                    JSONObject jsonObject = object.getJSONArray("data").getJSONObject(i);
                                    notificationModels.add(
                                            new NotificationModel("" + jsonObject.getString("notiTitle"),
                                                    "" + jsonObject.getString("notiDesc"),
                                                    "" + jsonObject.getString("notiDateTime")));
                                }
                                // A new adapter is built on each successful reply, and setAdapter
                                // replaces whatever list the RecyclerView showed before.
                                NotificationAdapter notificationAdapter = new NotificationAdapter(context, notificationModels);
                                notificationAdapter.notifyDataSetChanged();
                                recyclerView.setAdapter(notificationAdapter);
                            }
                        } catch (JSONException e) {
                            if (customProgressDialog.isShowing())
                                customProgressDialog.dismiss();
                            e.printStackTrace();
                            // A reply that is not valid JSON, or that lacks "status" or "data",
                            // ends here and shows the exception text as a toast.
                            Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or server error the user sees only the dialog closing. Any
                        // list already shown stays as it was.
                        if (customProgressDialog.isShowing())
                            customProgressDialog.dismiss();
                        System.out.println("Something went wrong!");
                        volleyError.printStackTrace();
                    }
                });

        //creating a request queue
        RequestQueue requestQueue = AppClass.requestQueue(context);
        //adding the string request to request queue
        requestQueue.add(req);

    }

    /**
     * Works like callAPiGeneral, but the URL carries the user id stored under "userId" and the
     * entries are read from the "yrsemwise" array.
     */
    public void callAPi() {

        final String url = "http://app-server.example/getNotifiaction_yrsem.php?userid=" +
                StaticData.readUsingSharedPreference(UserNotifcationActivity.this, "userId");
        Log.e("url", "" + url);

        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
                customProgressDialog.show();
        customProgressDialog.setCancelable(true);
            //creating a string request to send request to the url
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //hiding the progressbar after completion
                            try {
                                JSONObject object = new JSONObject(response);
                                if (customProgressDialog.isShowing())
                                    customProgressDialog.dismiss();

                                // Same status rule as the general list: only "200" rebuilds the
                                // list, and other statuses change nothing on screen.
                                if (object.getString("status").equalsIgnoreCase("200")) {
                                    notificationModels = new ArrayList<NotificationModel>();
                                    // A missing "yrsemwise" array or entry field throws here and
                                    // is reported by the toast below.
                                    for (int i = 0; i < object.getJSONArray("yrsemwise").length(); i++) {
                                        JSONObject jsonObject = object.getJSONArray("yrsemwise").getJSONObject(i);
                                        notificationModels.add(
                                                new NotificationModel("" + jsonObject.getString("notiTitle"),
                                                        "" + jsonObject.getString("notiDesc"),
                                                        "" + jsonObject.getString("notiDateTime")));
                                    }
                                    NotificationAdapter notificationAdapter = new NotificationAdapter(context, notificationModels);
                                    notificationAdapter.notifyDataSetChanged();
                                    recyclerView.setAdapter(notificationAdapter);
                                }
                            } catch (JSONException e) {
                                if (customProgressDialog.isShowing())
                                    customProgressDialog.dismiss();
                                e.printStackTrace();
                                Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (customProgressDialog.isShowing())
                                customProgressDialog.dismiss();
                            System.out.println("Something went wrong!");
                            volleyError.printStackTrace();
                        }
                    });

            //creating a request queue
            RequestQueue requestQueue = AppClass.requestQueue(context);

            //adding the string request to request queue
            requestQueue.add(stringRequest);
    }

}
