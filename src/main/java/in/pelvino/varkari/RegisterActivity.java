/*
 * Registers a user by checking name, mobile, email and password in that order and showing only the
 * first failure. It then sends all four to the registration address. The answer goes to
 * LoginActivity.otpListener with "Register", so a success opens RetriveOtpActivity carrying the
 * returned OTP. A refusal shows the server's message.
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

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    EditText nameEt, mobileEt, emailEt, passwordEt;
    TextView registerBtn, loginTV;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.register));
        setSupportActionBar(toolbar);
        nameEt = findViewById(R.id.nameEt);
        mobileEt = findViewById(R.id.mobileEt);
        emailEt = findViewById(R.id.emailEt);
        passwordEt = findViewById(R.id.passwordEt);
        registerBtn = findViewById(R.id.registerBtn);
        loginTV = findViewById(R.id.loginTV);
        registerBtn.setOnClickListener(this);
        loginTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The login link is handled first and returns; every other click here comes from
        // registerBtn, the only other view given this listener.
        if (view.getId() == R.id.loginTV) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        String mobile = mobileEt.getText().toString();
        // The name only needs to be non-empty, so spaces alone pass.
        if (nameEt.getText().toString().isEmpty()) {
            StaticData.showAlert(context, "Please enter name");
        } else if (!Valid.isMobileValid(mobile)) {
            StaticData.showAlert(context, "Please Enter Valid Mobile Number");
        } else if (!YourqueryActivity.isEmailValid(emailEt.getText().toString())) {
            StaticData.showAlert(context, "Please enter valid email Id");
        } else if (!Valid.isPasswordValid(passwordEt.getText().toString())) {
            StaticData.showAlert(context, "Please enter valid password must be atleast 8 character long");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("name", nameEt.getText().toString());
            params.put("mobile", mobile);
            params.put("email", emailEt.getText().toString());
            params.put("password", passwordEt.getText().toString());
            // The mobile given to the listener is the same checked value sent in the parameters.
            StaticData.callJsonApi(context, URLS.BASEURL + URLS.Registration, params, LoginActivity.otpListener(context, "Register", mobile));
        }
    }
}
