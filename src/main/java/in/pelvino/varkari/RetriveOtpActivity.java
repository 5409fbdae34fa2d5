/*
 * Second step of the OTP flow, serving both password recovery and registration as chosen by the
 * "posin" extra. The mobile number arrives as an extra and is shown locked; the user can change it
 * only by going back to the login or register screen through the edit icon. On submit the fields
 * are checked in order. Login mode then forwards the number and the typed OTP to
 * NewPasswordActivity, while any other mode compares the OTP with the "otp" extra and returns to
 * LoginActivity.
 */
package in.pelvino.varkari;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import globaldata1.StaticData;
import globaldata1.Valid;

public class RetriveOtpActivity extends Activity implements View.OnClickListener {
    ImageView retrive_back, editMob;
    EditText mobilenumber, Otp;
    TextView retriveResend, loginBtn;
    /**
     * Mode from the launching intent, matched case-insensitively against "Login" and "Register".
     */
    String posin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retriveotp);
        retrive_back = findViewById(R.id.retriveotp_back);
        editMob = findViewById(R.id.editMob);
        mobilenumber = findViewById(R.id.mobiNum);
        Otp = findViewById(R.id.otp);
        retriveResend = findViewById(R.id.retrive_resend);
        loginBtn = findViewById(R.id.loginBtn);

        // The launching intent must carry extras that include posin, because getExtras() is used
        // without a null check and posin is later called without one.
        posin = getIntent().getExtras().getString("posin");
        mobilenumber.setText("" + getIntent().getExtras().getString("mobileNum"));
        // Disabled, so the number can only be changed by returning to the previous screen through
        // editMob.
        mobilenumber.setEnabled(false);

        retrive_back.setOnClickListener(this);
        editMob.setOnClickListener(this);
        Otp.setOnClickListener(this);
        retriveResend.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    /**
     * One-button alert. Unlike the alerts in RenewalActivity1, it does not call
     * setCancelable(false), so back or an outside touch can also close it.
     */
    public void showDialog(Context context1, String msg){
        new AlertDialog.Builder(context1)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Alert")
                .setMessage("" + msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retriveotp_back:
                finish();
                break;

            case R.id.editMob:
                // Register mode stores backCount "true" before reopening registration. A posin
                // that is neither Login nor Register makes this tap do nothing.
                if (posin.equalsIgnoreCase("Login")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (posin.equalsIgnoreCase("Register")) {
                        StaticData.storeUsingSharedPreference(this,"backCount", "true");
                        startActivity(new Intent(this, RegisterActivity.class));
                    }
                }
                break;

            case R.id.loginBtn:
                // Checks run in order: number format, then a non-empty OTP, then mode and match.
                // Only the first rule that fails is reported.
                if (Valid.isMobileValid(mobilenumber.getText().toString()) == false) {
                    showDialog(this,"Please Enter Valid Mobile Number");
                } else if (Otp.getText().toString().isEmpty()) {
                    showDialog(this,"Please Enter Otp");
                } else if (posin.equalsIgnoreCase("Login") || Otp.getText().toString().equalsIgnoreCase("" + getIntent().getExtras().getString("otp"))) {
                    // in login mode the OTP is not on the device: the server checks it with the new password
                    if (posin.equalsIgnoreCase("Login")) {
                        Intent intent = new Intent(this, NewPasswordActivity.class);
                        intent.putExtra("MobileNumber", "" + mobilenumber.getText().toString());
                        intent.putExtra("otp", Otp.getText().toString());
                        startActivity(intent);
                    } else {
                        // Reached when posin is not Login and the typed OTP equals the otp extra,
                        // ignoring case. No server call is made before registration is reported as
                        // successful.
                        Toast.makeText(this, "Registered successfully.", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    }
                } else {
                    // A wrong OTP outside Login mode lands here, and the typed OTP is left in the
                    // field.
                    showDialog(this,"Please Enter valid otp");
                }
                break;
        }
    }
}
