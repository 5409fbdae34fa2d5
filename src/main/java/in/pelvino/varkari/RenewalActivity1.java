/*
 * Runs the renewal screen. It marks which yearly payments are done, takes the fee through the
 * Razorpay checkout or accepts a photo of a paid receipt, and then opens PaymentCinfirmActivity
 * with the outcome. Tapping either payment method, or its label, sets the fee from the stored
 * "year" value. The pay button opens checkout only while a method is checked. A successful charge
 * comes back through onPaymentSuccess, which reports it to the server in callForApi, and a failed
 * one goes straight to the confirm screen with pmode 0; the receipt path runs the picker, then
 * onActivityResult, then imageUploadToServer.
 */
package in.pelvino.varkari;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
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
import globaldata1.ConnectionDetector;
import globaldata1.CustomProgressDialog;
import globaldata1.StaticData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewalActivity1 extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    Context context;
    TextView cardTV, netTV, uploadTV;
    RadioButton radioButton, radioButton1;
    ImageView uploadIV, fyIV, syIV, tyIV;
    /**
     * Fee in paise, as the checkout expects it. It stays 0 until ammountInRS runs, and also stays
     * 0 when the stored year is not "0", "1" or "2". callForApi divides it in place, so after a
     * reported payment it holds rupees until ammountInRS runs again.
     */
    int ammount = 0;
    /**
     * Set true only when a receipt upload returns status "200". Because it is static it outlives
     * this activity instance and can be read from other classes; nothing in this class sets it
     * back to false.
     */
    public static boolean flagForRicipt = false;
    /**
     * Last picked receipt image, already scaled to 100 by 100 pixels before it is stored here.
     */
    Bitmap bitmap;
    TextView payment;

    /**
     * Suppresses the lint API-level warning raised by Context.getDrawable(int), which needs API
     * 21; onCreate uses it to mark the paid years.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity1_payment);
        context = this;
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("" + getResources().getString(R.string.renewal_name));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the exam screen without finishing this one, so this activity stays on the
                // back stack, unlike the back key handled in onBackPressed.
                startActivity(new Intent(RenewalActivity1.this, OnlineExamActivity.class));
            }
        });
        cardTV = findViewById(R.id.cardTV);
        netTV = findViewById(R.id.netTV);
        uploadTV = findViewById(R.id.uploadTV);
        radioButton = findViewById(R.id.cardBtn);
        radioButton1 = findViewById(R.id.netBtn);
        uploadIV = findViewById(R.id.uploadBtn);

        fyIV = findViewById(R.id.fyIV);
        syIV = findViewById(R.id.syIV);
        tyIV = findViewById(R.id.tyIV);

        payment = findViewById(R.id.pSave);
        // Both methods start unchecked, so the pay button does nothing until the user picks one.
        radioButton.setChecked(false);
        radioButton1.setChecked(false);
        // Marks one more slot than the stored year value: "0" marks the first year, "1" the first
        // two, "2" all three. Any other value, or a missing one, leaves all three images as the
        // layout set them.
        if (StaticData.readUsingSharedPreference(context, "year").equalsIgnoreCase("0")) {
            Glide.with(context).load(context.getDrawable(R.drawable.payment_complet)).into(fyIV);
        } else if (StaticData.readUsingSharedPreference(context, "year").equalsIgnoreCase("1")) {
            Glide.with(context).load(context.getDrawable(R.drawable.payment_complet)).into(fyIV);
            Glide.with(context).load(context.getDrawable(R.drawable.payment_complet)).into(syIV);
        } else if (StaticData.readUsingSharedPreference(context, "year").equalsIgnoreCase("2")) {
            Glide.with(context).load(context.getDrawable(R.drawable.payment_complet)).into(fyIV);
            Glide.with(context).load(context.getDrawable(R.drawable.payment_complet)).into(syIV);
            Glide.with(context).load(context.getDrawable(R.drawable.payment_complet)).into(tyIV);
        }

        // Every control here routes to this class's onClick, which switches on the view id.
        cardTV.setOnClickListener(this);
        netTV.setOnClickListener(this);
        uploadTV.setOnClickListener(this);
        radioButton1.setOnClickListener(this);
        radioButton.setOnClickListener(this);
        uploadIV.setOnClickListener(this);
        payment.setOnClickListener(this);
    }


    /**
     * Reports a finished checkout to the server as a GET with userId, year and the amount in
     * rupees. On status "200" it stores payment_status "1" and opens the confirm screen with pmode
     * 1; any other status shows an alert and keeps the user here. Called only from
     * onPaymentSuccess.
     */
    public void callForApi() {
        CustomProgressDialog progressDialog = new CustomProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.show();

        // amount is held in paise for the checkout; the server gets rupees
        ammount = ammount / 100;
        // Example: year "1" gives 30000 paise in ammountInRS, so after the division the query
        // carries amount=300.
        String URL = "http://portal.example/payment.php?userId=" + StaticData.readUsingSharedPreference(context, "userId") +
                "&year=" + StaticData.readUsingSharedPreference(context, "year") +
                "&amount=" + ammount;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The dialog is closed only after the body parses. If parsing throws,
                            // the catch below only prints the stack trace.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (object.getString("status").equalsIgnoreCase("200")) {

                                // Only this success path writes payment_status. Non-200 replies
                                // and parse errors leave the stored value as it was.
                                StaticData.storeUsingSharedPreference(context, "payment_status", "1");
                                Intent intent = new Intent(RenewalActivity1.this, PaymentCinfirmActivity.class);
                                intent.putExtra("pmode", 1);
                                startActivity(intent);
                            } else {
                                new AlertDialog.Builder(context)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle("Alert")
                                        .setCancelable(false)
                                        .setMessage("Somethings went wrong please try after some time.")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: the dialog is closed and the Volley error text is shown
                // in a toast. There is no navigation, so the user stays on this screen.
                Log.d("response", "" + error.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Opens the checkout for the current ammount. The user's name is the title, and the email and
     * mobile from shared preferences are prefilled. The result arrives later in onPaymentSuccess
     * or onPaymentError, which this activity implements as the PaymentResultListener passed to
     * open.
     */
    public void startPayment() {

        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "" + StaticData.readUsingSharedPreference(context, "name"));
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");
            // Sent as a string in paise: year "0" sends "20000", which is a 200 rupee charge.
            options.put("amount", "" + ammount);

            JSONObject preFill = new JSONObject();
            preFill.put("email", "" + StaticData.readUsingSharedPreference(context, "email"));
            preFill.put("contact", "" + StaticData.readUsingSharedPreference(context, "mobile"));

            options.put("prefill", preFill);
            co.open(this, options);
        } catch (Exception e) {
            // Any exception while building the options or opening checkout is shown only as a
            // toast.
            Toast.makeText(context, "Error in Payment:-" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the fee in paise from the stored year: "0" gives 200*100 = 20000, "1" gives 30000 and
     * "2" gives 40000. Any other value leaves ammount unchanged, so it keeps its last value, which
     * is 0 at first.
     */
    public void ammountInRS() {
        try {
            if (StaticData.readUsingSharedPreference(context, "year").equalsIgnoreCase("0")) {
                ammount = 200 * 100;
            } else if (StaticData.readUsingSharedPreference(context, "year").equalsIgnoreCase("1")) {
                ammount = 300 * 100;
            } else if (StaticData.readUsingSharedPreference(context, "year").equalsIgnoreCase("2")) {
                ammount = 400 * 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a receipt as a POST form with user_id and photo, where photo is the bitmap written
     * as PNG and then Base64. On status "200" it sets flagForRicipt and opens the confirm screen
     * with pmode 1. Other statuses show an alert, and network errors show a toast.
     */
    public void imageUploadToServer(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The small size comes from the
        // 100 by 100 scaling done in onActivityResult.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] byte_arr = outputStream.toByteArray();
        // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
        final String encodedImage = Base64.encodeToString(byte_arr, 0);
        Log.e("status", "http://portal.example/receiptPayment.php??user_id=,&photo=" + encodedImage);
        Log.e("uId", "" + StaticData.readUsingSharedPreference(context, "userId"));
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.setCancelable(true);
        customProgressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "http://portal.example/receiptPayment.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("jsonObject", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (customProgressDialog.isShowing()) {
                                customProgressDialog.dismiss();
                            }
                            if (object.getString("status").equalsIgnoreCase("200")) {
                                flagForRicipt = true;
                                Intent intent = new Intent(RenewalActivity1.this, PaymentCinfirmActivity.class);
                                intent.putExtra("pmode", 1);
                                startActivity(intent);
                            } else {
                                new AlertDialog.Builder(context)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle("Alert")
                                        .setCancelable(false)
                                        .setMessage("Somethings went wrong please try after some time.")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("jsonObject", error.toString());
                error.printStackTrace();
                if (customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
                Toast.makeText(context, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", StaticData.readUsingSharedPreference(context, "userId"));
                map.put("photo", encodedImage);
                return map;
            }
        };
        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(request);
    }

    /**
     * Each radio button and its label act as one control. Picking one method unchecks the other
     * and recomputes the fee. The pay button opens checkout when either method is checked and is
     * ignored otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cardBtn:
                radioButton.setChecked(true);
                radioButton1.setChecked(false);
                ammountInRS();
                break;

            case R.id.cardTV:
                radioButton.setChecked(true);
                radioButton1.setChecked(false);
                ammountInRS();
                break;

            case R.id.netBtn:
                radioButton1.setChecked(true);
                radioButton.setChecked(false);
                ammountInRS();
                break;

            case R.id.netTV:
                radioButton1.setChecked(true);
                radioButton.setChecked(false);
                ammountInRS();
                break;

            case R.id.pSave:
                if (radioButton.isChecked() == true) {
                    startPayment();
                } else {
                    if (radioButton1.isChecked() == true) {
                        startPayment();
                    }
                }
                break;

            case R.id.uploadBtn:
                // The upload path clears both methods, so the pay button stays inert until a
                // method is picked again.
                radioButton.setChecked(false);
                radioButton1.setChecked(false);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser result comes back to onActivityResult tagged with PICK_UP_PICTURE.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_UP_PICTURE);
                break;

            case R.id.uploadTV:
                // The upload label only clears the methods; it does not open the picker the way
                // the image button does.
                radioButton.setChecked(false);
                radioButton1.setChecked(false);
                break;
        }
    }

    /**
     * Request code that links the gallery chooser to its result in onActivityResult.
     */
    public static final int PICK_UP_PICTURE = 12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from this picker. Cancellations and other request codes
        // pass through silently.
        if (requestCode == PICK_UP_PICTURE && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null) {
                return;
            }
            Uri uri = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                // Scaled to exactly 100 by 100 with no filtering and without keeping the aspect
                // ratio, so a 400 by 300 photo is stretched to a square.
                bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                // Uploads only when a connection exists. Otherwise it shows an alert, and the
                // picked bitmap stays in the field without being sent.
                if (new ConnectionDetector(context).hasConnection()) {
                    imageUploadToServer(bitmap);
                } else {
                    new AlertDialog.Builder(context)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Alert")
                            .setCancelable(false)
                            .setMessage("Internet not available, Cross check your internet connectivity and try again.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();

                }
            } catch (IOException e) {
                // A failure to read the image from the URI is only printed; the user sees no
                // message.
                e.printStackTrace();
            }

        }
    }


    /**
     * Called by checkout after a successful charge. The payment id in s is not used; the payment
     * is recorded only by the server call in callForApi.
     */
    @Override
    public void onPaymentSuccess(String s) {

        try {
            callForApi();
        } catch (Exception e) {
            Log.e("exception", "Exception in onPaymentSuccess", e);
        }

    }

    @Override
    public void onBackPressed() {
        // The back key just closes this screen, while the toolbar arrow opens the exam screen.
        finish();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // A failed or cancelled checkout goes to the confirm screen with pmode 0. The error code
        // and message are not passed on.
        Intent intent = new Intent(RenewalActivity1.this, PaymentCinfirmActivity.class);
        intent.putExtra("pmode", 0);
        startActivity(intent);
    }
}
