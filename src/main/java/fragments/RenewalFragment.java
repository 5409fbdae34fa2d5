/*
 * Handles the yearly renewal payment through the Razorpay Checkout library. onCreateView preloads
 * Checkout, inflates the payment layout and marks year images as paid according to the stored
 * "year" value. Tapping the card or net-banking row updates the two radio buttons, sets the
 * ammount field from the stored year and opens Checkout through startPayment. When Checkout
 * reports success, callForApi sends the user id, year and amount to the backend and, on status
 * "200", stores payment_status as "1". The ammount field is the state shared by these steps, so it
 * must be set before startPayment runs.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import globaldata1.AppClass;
import globaldata1.CustomProgressDialog;
import globaldata1.StaticData;

import in.pelvino.varkari.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewalFragment extends Fragment implements PaymentResultListener, View.OnClickListener {

/**
 * The first-, second- and third-year images get the completion drawable in onCreateView.
 */
ImageView fyIV,syIV,tyIV,uploadBtn;
RelativeLayout card ,bank;
/**
 * Kept mutually exclusive by onClick, which sets both buttons on every row tap.
 */
RadioButton cardBtn,bankBtn;
/**
 * Chosen in onClick from the stored year and read later by startPayment and callForApi. It stays 0
 * until a row tap with year "0", "1" or "2".
 */
int ammount;
    Context context;
    public RenewalFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        context=getContext();
        getActivity().setTitle(""+getResources().getString(R.string.renewal_name));
        // Preloading lets Checkout open faster when a payment row is tapped.
        Checkout.preload(context);
        // Inflates with the system inflater rather than the one passed in, into the container
        // without attaching.
        LayoutInflater minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = minflater.inflate(R.layout.activity_payment, container, false);
        card=(RelativeLayout)view.findViewById(R.id.card);
        bank=(RelativeLayout)view.findViewById(R.id.net);
        fyIV=(ImageView) view.findViewById(R.id.fyIV);
        syIV=(ImageView) view.findViewById(R.id.syIV);
        tyIV=(ImageView) view.findViewById(R.id.tyIV);
        cardBtn=(RadioButton) view.findViewById(R.id.debitID);
        bankBtn=(RadioButton) view.findViewById(R.id.netbankingID);
        uploadBtn=(ImageView) view.findViewById(R.id.uploadID);

        // Card starts selected; row taps change the selection.
        cardBtn.setChecked(true);
        bankBtn.setChecked(false);
        card.setOnClickListener(this);
        bank.setOnClickListener(this);

        // "1" marks the first year, "2" the first two and "4" all three. Other values, such as
        // "3", match no branch here.
        if(StaticData.readUsingSharedPreference(context,"year").equalsIgnoreCase("1")){
            Glide.with(context).
                    load(context.getDrawable(R.drawable.payment_complet)).
                    into(fyIV);
        }else if(StaticData.readUsingSharedPreference(context,"year").equalsIgnoreCase("2")){
            Glide.with(context).
                    load(context.getDrawable(R.drawable.payment_complet)).
                    into(fyIV);
            Glide.with(context).
                    load(context.getDrawable(R.drawable.payment_complet)).
                    into(syIV);
        }else if(StaticData.readUsingSharedPreference(context,"year").equalsIgnoreCase("4")){
            Glide.with(context).
                    load(context.getDrawable(R.drawable.payment_complet)).
                    into(fyIV);
            Glide.with(context).
                    load(context.getDrawable(R.drawable.payment_complet)).
                    into(syIV);
            Glide.with(context).
                    load(context.getDrawable(R.drawable.payment_complet)).
                    into(tyIV);
        }
        // This runs after the branches, so the first-year image is marked for every stored year,
        // "0" included.
        Glide.with(context).
                load(context.getDrawable(R.drawable.payment_complet)).
                into(fyIV);

        return view;
    }

    /**
     * Called only from onPaymentSuccess. Query values are appended as read; for example, userId
     * 12, year 1 and ammount 35000 give "...payment.php?userId=12&year=1&amount=35000".
     */
    public  void callForApi(){
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.setCancelable(true);
        customProgressDialog.show();
      String  url= "http://app-backend.example/payment.php?userId="+StaticData.readUsingSharedPreference(context,"userId")+"&year="+ StaticData.readUsingSharedPreference(context,"year")+"&amount="+ammount;
        StringRequest sr = new StringRequest(Request.Method.GET,url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(customProgressDialog.isShowing()){
                        customProgressDialog.dismiss();
                    }
                    // Only status "200" records payment_status "1"; both branches show the
                    // server's status_message.
                    if(jsonObject.getString("status").equalsIgnoreCase("200")){
                        StaticData.storeUsingSharedPreference(context,"payment_status","1");
                         Toast.makeText(context, ""+jsonObject.getString("status_message"), Toast.LENGTH_SHORT).show();
                    }else {
                         Toast.makeText(context, ""+jsonObject.getString("status_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if(customProgressDialog.isShowing()){
                        customProgressDialog.dismiss();
                    }
                    e.printStackTrace();
                    Toast.makeText(context, ""+e.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is closed and the error text is toasted;
                // payment_status is left unchanged.
                if(customProgressDialog.isShowing()){
                    customProgressDialog.dismiss();
                }
                Toast.makeText(context, ""+error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(sr);
    }


    /**
     * Builds Checkout options with name and image, currency INR, ammount as a string, and email
     * and contact prefilled from stored values, then opens Checkout on the host activity. Any
     * exception becomes a toast.
     */
    public void startPayment() {
        final Activity activity = getActivity();

        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", ""+StaticData.readUsingSharedPreference(context,"name")+"");
            options.put("image", ""+StaticData.readUsingSharedPreference(context,"user_img")+"");
            options.put("currency", "INR");
            options.put("amount", ""+ammount+"");
            JSONObject preFill = new JSONObject();
            preFill.put("email",""+ StaticData.readUsingSharedPreference(context,"email")+"");
            preFill.put("contact", ""+StaticData.readUsingSharedPreference(context,"mobile")+"");
            options.put("prefill", preFill);
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(context, "Error in Payment:-"+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Toast.makeText(context, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();
            callForApi();
        } catch (Exception e) {
            Log.e("exception", "Exception in onPaymentSuccess", e);
        }
    }
    @Override
    public void onPaymentError(int code, String response) {
        Toast.makeText(context, "Payment Failed: " + response, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onClick(View v) {
        // The two cases differ only in which radio button ends up checked; the amount and payment
        // flow are the same.
        switch (v.getId()) {
            case R.id.card:
                try {
                    cardBtn.setChecked(true);
                    bankBtn.setChecked(false);

                    // "0" gives 25000, "1" gives 35000 and "2" gives 45000. Any other year, such
                    // as "4", updates the radio buttons but starts no payment.
                    if(StaticData.readUsingSharedPreference(context,"year").equalsIgnoreCase("0")){
                        ammount=25000;
                        startPayment();
                    }else if(StaticData.readUsingSharedPreference(context,"year").equalsIgnoreCase("1")){
                        ammount=35000;
                        startPayment();
                    }else if(StaticData.readUsingSharedPreference(context,"year").equalsIgnoreCase("2")){
                        ammount=45000;
                        startPayment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.net:
                try {
                    // Net banking is selected here, but startPayment passes no payment method to
                    // Checkout.
                    cardBtn.setChecked(false);
                    bankBtn.setChecked(true);

                    if(StaticData.readUsingSharedPreference(context,"year").equalsIgnoreCase("0")){
                        ammount=25000;
                        startPayment();
                    }else if(StaticData.readUsingSharedPreference(context,"year").equalsIgnoreCase("1")){
                        ammount=35000;
                        startPayment();
                    }else if(StaticData.readUsingSharedPreference(context,"year").equalsIgnoreCase("2")){
                        ammount=45000;
                        startPayment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }

    }
}
