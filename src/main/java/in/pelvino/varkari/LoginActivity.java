/*
 * Logs a user in with a 10-digit mobile number and a password of at least 8 characters, or starts
 * the forgot-password flow by asking the server to send an OTP. A successful login stores the
 * returned user fields and a loginStatus flag through StaticData, then replaces this screen with
 * OnlineExamActivity. The OTP answer is handled by otpListener, which RegisterActivity also uses.
 * Both flows therefore reach RetriveOtpActivity the same way and are told apart by the "posin"
 * extra.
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

import globaldata1.StaticData;
import globaldata1.URLS;
import globaldata1.Valid;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText mobileEt, passwordEt;
    TextView loginBtn, forgotTV, registerTV;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.login));
        setSupportActionBar(toolbar);
        mobileEt = findViewById(R.id.mobileEt);
        passwordEt = findViewById(R.id.passwordEt);
        loginBtn = findViewById(R.id.loginBtn);
        forgotTV = findViewById(R.id.forgotTV);
        registerTV = findViewById(R.id.registerTV);
        loginBtn.setOnClickListener(this);
        forgotTV.setOnClickListener(this);
        registerTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The mobile is read once and serves both the login and forgot checks; the register link
        // ignores it.
        String mobile = mobileEt.getText().toString();
        switch (view.getId()) {
            case R.id.loginBtn:
                // Checks run mobile first, then password, and only the first failure is shown. For
                // example, "12345" with "short" reports only the mobile.
                if (!Valid.isMobileValid(mobile)) {
                    StaticData.showAlert(context, "Please Enter Valid Mobile Number");
                } else if (!Valid.isPasswordValid(passwordEt.getText().toString())) {
                    StaticData.showAlert(context, "Please enter valid password must be atleast 8 character long");
                } else {
                    login(mobile, passwordEt.getText().toString());
                }
                break;
            case R.id.forgotTV:
                if (!Valid.isMobileValid(mobile)) {
                    StaticData.showAlert(context, "Please Enter Valid Mobile Number");
                } else {
                    sendOtp(mobile);
                }
                break;
            case R.id.registerTV:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
        }
    }

    /**
     * Mobile and password travel as request parameters, not in the address as in sendOtp.
     */
    public void login(String mobile, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        StaticData.callJsonApi(context, URLS.BASEURL + URLS.Login, params, new StaticData.JsonListener() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getString("status").equals("200")) {
                    JSONObject user = jsonObject.getJSONObject("data");
                    // Each key is stored as a string. If the answer lacks one, getString throws
                    // after the earlier keys are stored and before loginStatus is set.
                    String[] keys = {"userId", "name", "email", "mobile", "year", "sem"};
                    for (String key : keys) {
                        StaticData.storeUsingSharedPreference(context, key, user.getString(key));
                    }
                    StaticData.storeUsingSharedPreference(context, "loginStatus", "true");
                    startActivity(new Intent(context, OnlineExamActivity.class));
                    // Finishing removes the login screen, so back from the hub does not return
                    // here.
                    finish();
                } else {
                    StaticData.showAlert(context, jsonObject.getString("message"));
                }
            }
        });
    }

    public void sendOtp(String mobile) {
        // Only the mobile is sent, appended to the address, so it must already be the checked 10
        // digits.
        StaticData.callJsonApi(context, URLS.BASEURL + URLS.SendOtp + "?mobile=" + mobile, otpListener(context, "Login", mobile));
    }

    // a sent OTP opens RetriveOtpActivity, with the OTP when the answer carries it (registration);
    // a refusal shows the server's message
    static StaticData.JsonListener otpListener(final Context context, final String posin, final String mobile) {
        return new StaticData.JsonListener() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getString("status").equals("200")) {
                    Intent intent = new Intent(context, RetriveOtpActivity.class);
                    // posin is passed through as given: "Login" from sendOtp here and "Register"
                    // from RegisterActivity.
                    intent.putExtra("posin", posin);
                    intent.putExtra("mobileNum", mobile);
                    // optString gives an empty string when the answer has no "otp", so the extra
                    // is still a string.
                    intent.putExtra("otp", jsonObject.optString("otp"));
                    context.startActivity(intent);
                } else {
                    StaticData.showAlert(context, jsonObject.getString("message"));
                }
            }
        };
    }
}
