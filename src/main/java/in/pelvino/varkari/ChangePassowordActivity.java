/*
 * Lets the user change their password. The save button runs a chain of checks on the three fields,
 * and when all pass, callForApi POSTs the stored mobile number with the current and new passwords
 * through the shared AppClass queue. A progress dialog covers the request, and every callback path
 * dismisses it. A "200" status clears the fields and, once the user confirms, opens LoginActivity.
 * Any other status is reported as a wrong current password, and network or parse errors appear as
 * toasts.
 */
package in.pelvino.varkari;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import globaldata1.AppClass;
import globaldata1.CustomProgressDialog;
import globaldata1.StaticData;
import globaldata1.URLS;
import globaldata1.Valid;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassowordActivity extends AppCompatActivity {

    EditText  NewPwdEt,ConfirmPwdEt,OldPwdEt;
    Context context;
    TextView SaveBtn;
    Toolbar toolbar;
    /**
     * The callbacks read this field when they run, so they dismiss whichever dialog the latest
     * callForApi created.
     */
    CustomProgressDialog customProgressDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_changepassword);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Used as the Context by the listeners and callbacks below.
        context=this;
       toolbar.setNavigationOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Starts a new MainActivity rather than finishing this one, so this screen stays in
               // the back stack.
               startActivity(new Intent(ChangePassowordActivity.this,MainActivity.class));
           }
       });

        OldPwdEt=findViewById(R.id.currentPwtEt);
        NewPwdEt=findViewById(R.id.newpwdEt);
        ConfirmPwdEt=findViewById(R.id.newConformPwdEt);
        SaveBtn=findViewById(R.id.saveBtn);

        SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and only the first failure is reported; the request is
                // sent only when all of them pass.
                if(OldPwdEt.getText().toString().isEmpty())
                {
                    showDialogMsg(context,"Please enter valid password must be atleast 8 character long");
                    }
                    else if(!Valid.isPasswordValid(NewPwdEt.getText().toString()))
                    {
                        showDialogMsg(context,"Please enter valid password must be atleast 8 character long");
                    }
                    else if(OldPwdEt.getText().toString().equalsIgnoreCase(NewPwdEt.getText().toString()))
                    {
                        // The comparison ignores case, so passwords that differ only in letter
                        // case, such as abc12345 and ABC12345, count as the same and are rejected.
                        showDialogMsg(context,"Old and New passwords must be different.");
                    }
                    else if(!NewPwdEt.getText().toString().equals(ConfirmPwdEt.getText().toString()))
                    {
                        // The confirm check is case-sensitive, unlike the old/new check above.
                        showDialogMsg(context,"New password and Confirm password did not match, Please check.");
                    }
                   else
                    {
                        callForApi();
                    }

            }
        });

    }

    /**
     * Only defers to the default, which finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Non-cancelable, so the user must press OK; the button just dismisses it.
     */
    public void showDialogMsg(Context context,String MsgStr)
    {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Alert")
                .setMessage(MsgStr).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    public void callForApi()
    {

        // the passwords go in the POST body, out of the URL and the logs
        String postUrl=URLS.BASEURL+URLS.ChangePassord;
        final Map<String, String> params = new HashMap<String, String>();
        // If the mobile number is missing from preferences, the helper's default "0" is sent.
        params.put("mobile", StaticData.readUsingSharedPreference(context,"mobile"));
        // Once validation has passed, the confirm field equals the new one, so either supplies the
        // new password.
        params.put("password", ConfirmPwdEt.getText().toString());
        params.put("current_password", OldPwdEt.getText().toString());

        Log.e("changePaswword",""+URLS.BASEURL+URLS.ChangePassord);

        // Shown before queueing; each callback below dismisses it, so it closes on every outcome.
        customProgressDialog=new CustomProgressDialog(context);
        customProgressDialog.setCancelable(true);
        customProgressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, postUrl,
                new Response.Listener<String>() {
                    public void onResponse(String response) {

                        try {

                            // Parsed before dismissing; if parsing throws, the catch block
                            // dismisses the dialog instead.
                            JSONObject jsonObject=new JSONObject(response);
                            if(customProgressDialog.isShowing())
                            {
                                customProgressDialog.dismiss();
                            }

                            // status is compared as the string "200"; a missing status key throws
                            // JSONException and lands in the catch.
                            if(jsonObject.getString("status").equals("200"))
                            {

                                // The fields are cleared before the success dialog, so the old
                                // passwords no longer show on screen.
                                ConfirmPwdEt.setText("");
                                OldPwdEt.setText("");
                                NewPwdEt.setText("");
                                new AlertDialog.Builder(context)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle("Alert !")
                                        .setCancelable(false)
                                        .setMessage("Your password has been changed successfully.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Opens the login screen only after the user presses OK on
                                        // the non-cancelable dialog.
                                        startActivity(new Intent(context, LoginActivity.class));
                                        dialogInterface.dismiss();
                                    }
                                })
                                        .create().show();

                            }
                            else
                            {
                                // Every non-"200" status, whatever its cause, is shown as a wrong
                                // current password.
                                new AlertDialog.Builder(context)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle("Alert !")
                                        .setCancelable(false)
                                        .setMessage("Please enter correct current password.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                        .create().show();

                            }

                        } catch (JSONException e) {

                            if(customProgressDialog.isShowing())
                            {
                                customProgressDialog.dismiss();
                            }
                            e.printStackTrace();
                            Toast.makeText(context,e.toString(),Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(customProgressDialog.isShowing())
                        {
                            customProgressDialog.dismiss();
                        }
                        Toast.makeText(context,error.toString(),Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the map built above, which Volley encodes into the POST body.
                return params;
            }
        };
        // Shares the single app-wide queue from AppClass.
        RequestQueue queue = AppClass.requestQueue(context);
        queue.add(postRequest);

    }



}
