/*
 * Collects a name, email and message and sends them to the server as a query. The submit button
 * checks the fields in order: a non-empty name, an email accepted by isEmailValid, and a message
 * of at least 5 characters. The first failure is shown through showDalogMsg, and submitQuery runs
 * only when all checks pass. submitQuery puts the encoded fields and the stored user id into the
 * request URL and posts it behind a progress dialog. On status "200" it clears the form and
 * confirms, and for other statuses it shows the server's "message". The phone icon opens the
 * dialer with the number shown in mobnum.
 */
package in.pelvino.varkari;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import globaldata1.AppClass;
import globaldata1.CustomProgressDialog;
import globaldata1.StaticData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class YourqueryActivity extends AppCompatActivity {

    EditText NameEt, MailEt, queryEt;
    Context context;
    TextView SubmitBtn;
    Toolbar toolbar;
    TextView mobnum;
    ImageView callIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_yourqueries);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        mobnum = findViewById(R.id.mobnum);
        callIV = findViewById(R.id.callIV);
        NameEt = findViewById(R.id.nameEt);
        MailEt = findViewById(R.id.emailEt);
        queryEt = findViewById(R.id.msgEt);
        SubmitBtn = findViewById(R.id.submitBtn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity as a new screen rather than finishing this one.
                startActivity(new Intent(YourqueryActivity.this, MainActivity.class));
            }
        });

        SubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check is shown. isEmpty does not trim, so a name of
                // spaces passes. queryEt.length() counts every character, so "abcd" is rejected
                // and "abcde" or five spaces are accepted.
                if (NameEt.getText().toString().isEmpty())
                    showDalogMsg(context, "Please enter name");
                else if (!isEmailValid(MailEt.getText().toString()))
                    showDalogMsg(context, "Please enter valid email Id");
                else if (queryEt.length() < 5)
                    showDalogMsg(context, "Please enter minimum 5 character massage");
                else
                    submitQuery(NameEt.getText().toString(), MailEt.getText().toString(), queryEt.getText().toString());
            }
        });
        callIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL fills in the number in the dialer without placing the call; the user
                // still has to press call.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:" + mobnum.getText().toString()));
                startActivity(i);
            }
        });
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Shows msg in a modal alert whose only button closes it. Nothing else happens on OK, so the
     * form keeps what was entered.
     */
    public void showDalogMsg(Context context, String msg) {

        new AlertDialog.Builder(this.context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Alert !")
                .setMessage("" + msg)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }

                }).create().show();


    }

    /**
     * Only called after the click handler's checks have passed, so name, mail and query are
     * already validated.
     */
    private void submitQuery(String name, String mail, String query) {

        // user input is encoded so that characters like '&' or '=' cannot alter the query string;
        // HTTPS keeps the user's details from others on the network
        final String url = "https://app-server.example/" +
                "putQuery.php?userid=" +
                StaticData.readUsingSharedPreference(YourqueryActivity.this, "userId") +
                "&Name=" + Uri.encode(name) +
                "&Email=" + Uri.encode(mail) +
                "&Enquiry=" + Uri.encode(query);
        // Uri.encode has already turned spaces in the three fields into %20, so this replace can
        // only change spaces in the stored user id. The same replaced URL is used for the request,
        // so the logged URL and the sent URL match.
        Log.e("url", "" + url.replace(" ", "%20"));
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.show();
        customProgressDialog.setCancelable(true);
        // The fields travel in the URL's query string. The POST carries no body parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url.replace(" ", "%20"),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //hiding the progressbar after completion
                        try {
                            JSONObject object = new JSONObject(response);
                            if (customProgressDialog.isShowing())
                                customProgressDialog.dismiss();
                            if (object.getString("status").equalsIgnoreCase("200")) {
                                // Clearing the form means a second tap on Submit fails the name
                                // check instead of resending the same query.
                                NameEt.setText("");
                                MailEt.setText("");
                                queryEt.setText("");
                                new AlertDialog.Builder(context)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle("Alert")
                                        .setMessage("Enquiry submit successfully.")

                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                            }

                                        }).create().show();
                            } else {
                                // Uses the server's "message" text. A reply without "message"
                                // throws and is reported by the toast in the catch block.
                                showDalogMsg(context, object.getString("message"));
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
                        // Unlike the notification screen, a network error here is also shown to
                        // the user as a toast with the error text.
                        Toast.makeText(context, "" + volleyError.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

        //creating a request queue
        RequestQueue requestQueue = AppClass.requestQueue(context);

        //adding the string request to request queue
        requestQueue.add(stringRequest);

    }

    @Override
    public void onBackPressed() {
        // Defers to the default behaviour, which finishes this activity and returns to whatever
        // screen started it.
        super.onBackPressed();
    }

}
