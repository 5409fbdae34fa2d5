/*
 * Sets a new password at the end of the forgot-password flow. The save button checks the new
 * password's length and that the confirmation matches, then sends mobile, OTP and password to the
 * server. On success it shows a toast, opens LoginActivity and finishes. On refusal it shows the
 * server's message and stays, so the user can try again.
 */
package in.pelvino.varkari;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import globaldata1.StaticData;
import globaldata1.URLS;
import globaldata1.Valid;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordActivity extends AppCompatActivity {

    EditText NewPwdEt, ConfirmPwdEt;
    TextView SaveBtn;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.new_password));
        setSupportActionBar(toolbar);
        NewPwdEt = findViewById(R.id.newpwdEt);
        ConfirmPwdEt = findViewById(R.id.newConformPwdEt);
        SaveBtn = findViewById(R.id.saveBtn);
        SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is checked before matching, so two equal short entries get the length
                // message. A request is made only after both checks pass.
                if (!Valid.isPasswordValid(NewPwdEt.getText().toString())) {
                    StaticData.showAlert(context, "Please enter valid password must be atleast 8 character long");
                } else if (!NewPwdEt.getText().toString().equals(ConfirmPwdEt.getText().toString())) {
                    StaticData.showAlert(context, "New password and Confirm password did not match, Please check.");
                } else {
                    savePassword();
                }
            }
        });
    }

    public void savePassword() {
        // the server sets the password only when the OTP typed on RetriveOtpActivity is the one it sent
        Map<String, String> params = new HashMap<>();
        // Mobile and OTP come from this screen's intent extras, keyed exactly "MobileNumber" and
        // "otp"; a missing extra puts null in the map.
        params.put("mobile", getIntent().getStringExtra("MobileNumber"));
        params.put("otp", getIntent().getStringExtra("otp"));
        // The password is read again at send time, from the same field the checks used.
        params.put("password", NewPwdEt.getText().toString());
        StaticData.callJsonApi(context, URLS.BASEURL + URLS.NewPassword, params, new StaticData.JsonListener() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getString("status").equals("200")) {
                    Toast.makeText(context, "Your password has been changed successfully.", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(context, LoginActivity.class));
                    // Finishing drops this screen, so back from login does not reopen it.
                    finish();
                } else {
                    StaticData.showAlert(context, jsonObject.getString("message"));
                }
            }
        });
    }
}
