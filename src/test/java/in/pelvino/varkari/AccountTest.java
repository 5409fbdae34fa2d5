/*
 * Drives the account screens end to end against the backend that AppTest starts. It covers
 * registering with an OTP and then logging in, resetting a forgotten password, and refusing bad
 * input. Each test takes a new mobile number, types into fields and clicks, then follows each
 * started activity by hand, because Robolectric only records starts. Server answers are awaited
 * with waitForAlert or waitForStart, while local validation alerts are read at once with
 * alertText.
 */
package in.pelvino.varkari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import globaldata1.StaticData;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    static void waitForStart(Activity activity) throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued, so follow can still take it
        // afterwards.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    LoginActivity logInWith(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.mobileEt, mobile);
        type(login, R.id.passwordEt, password);
        click(login, R.id.loginBtn);
        return login;
    }

    RegisterActivity register(String name, String mobile, String password) {
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.nameEt, name);
        type(register, R.id.mobileEt, mobile);
        // The email is the lowercased name at a fixed test domain.
        type(register, R.id.emailEt, name.toLowerCase() + "@example.org");
        type(register, R.id.passwordEt, password);
        click(register, R.id.registerBtn);
        return register;
    }

    @Test
    public void registerThenOtpThenLogInOpensTheHub() throws Exception {
        // A fresh mobile keeps this registration from clashing with users left by earlier tests.
        String mobile = newMobile();
        RegisterActivity register = register("Sita", mobile, "pandhari1");
        waitForStart(register);
        assertEquals("Register", shadowOf(register).peekNextStartedActivity().getStringExtra("posin"));
        RetriveOtpActivity otp = follow(register, RetriveOtpActivity.class);
        // The OTP is taken from the extra that otpListener copied from the registration answer.
        type(otp, R.id.otp, otp.getIntent().getStringExtra("otp"));
        click(otp, R.id.loginBtn);
        assertEquals("Registered successfully.", ShadowToast.getTextOfLatestToast());
        follow(otp, LoginActivity.class);

        LoginActivity login = logInWith(mobile, "pandhari1");
        waitForStart(login);
        follow(login, OnlineExamActivity.class);
        assertEquals("true", StaticData.readUsingSharedPreference(context, "loginStatus"));
        assertEquals("Sita", StaticData.readUsingSharedPreference(context, "name"));
        assertEquals(mobile, StaticData.readUsingSharedPreference(context, "mobile"));
        // A new registration is expected to come back with year "0" and sem "1", stored as
        // strings.
        assertEquals("0", StaticData.readUsingSharedPreference(context, "year"));
        assertEquals("1", StaticData.readUsingSharedPreference(context, "sem"));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String mobile = newMobile();
        get("https://portal.example/registration.php?name=Ram&mobile=" + mobile + "&email=r@example.org&password=oldpassword");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.mobileEt, mobile);
        click(login, R.id.forgotTV);
        waitForStart(login);
        RetriveOtpActivity otp = follow(login, RetriveOtpActivity.class);
        assertEquals("Login", otp.getIntent().getStringExtra("posin"));
        // The OTP comes by SMS alone, and the server checks it with the new password.
        type(otp, R.id.otp, "0000");
        click(otp, R.id.loginBtn);
        // The OTP screen moves on to NewPasswordActivity even with a wrong code; the refusal
        // arrives only when saving.
        NewPasswordActivity wrongOtp = follow(otp, NewPasswordActivity.class);
        type(wrongOtp, R.id.newpwdEt, "newpassword");
        type(wrongOtp, R.id.newConformPwdEt, "newpassword");
        click(wrongOtp, R.id.saveBtn);
        assertEquals("Please enter the OTP sent to your mobile.", waitForAlert());
        // The right OTP is read from the system property named backend.sms plus the mobile.
        type(otp, R.id.otp, System.getProperty("backend.sms." + mobile));
        click(otp, R.id.loginBtn);
        NewPasswordActivity newPassword = follow(otp, NewPasswordActivity.class);
        type(newPassword, R.id.newpwdEt, "newpassword");
        type(newPassword, R.id.newConformPwdEt, "newpasswort");
        click(newPassword, R.id.saveBtn);
        // A mismatch is caught on the device, so the alert is read without waiting.
        assertEquals("New password and Confirm password did not match, Please check.", alertText());
        type(newPassword, R.id.newConformPwdEt, "newpassword");
        click(newPassword, R.id.saveBtn);
        waitForStart(newPassword);
        follow(newPassword, LoginActivity.class);

        // The old password must now fail at the server.
        logInWith(mobile, "oldpassword");
        assertEquals("Invalid mobile number or password.", waitForAlert());
        LoginActivity again = logInWith(mobile, "newpassword");
        waitForStart(again);
        follow(again, OnlineExamActivity.class);
        // Every message logged under the "url" tag is checked, so no request address may carry a
        // password.
        for (ShadowLog.LogItem url : ShadowLog.getLogsForTag("url")) {
            assertFalse(url.msg, url.msg.contains("password"));
        }
    }

    @Test
    public void badDetailsAreRefused() throws Exception {
        String mobile = newMobile();
        get("https://portal.example/registration.php?name=Ram&mobile=" + mobile + "&email=r@example.org&password=password1");

        // Five digits fail the 10-digit rule before any request is made, so the alert is read at
        // once.
        logInWith("12345", "password1");
        assertEquals("Please Enter Valid Mobile Number", alertText());
        // "short" has 5 characters, under the 8 needed.
        logInWith(mobile, "short");
        assertEquals("Please enter valid password must be atleast 8 character long", alertText());
        // A well-formed but wrong password reaches the server, so its refusal is awaited.
        logInWith(mobile, "password2");
        assertEquals("Invalid mobile number or password.", waitForAlert());

        // Registering the same mobile a second time is refused by the server.
        register("Ram", mobile, "password1");
        assertEquals("Mobile number already registered.", waitForAlert());

        // The OTP screen is started directly with the extras otpListener would set, carrying OTP
        // 4321, and then 1234 is typed.
        RetriveOtpActivity otp = start(RetriveOtpActivity.class, new android.content.Intent(context, RetriveOtpActivity.class)
                .putExtra("posin", "Register").putExtra("mobileNum", mobile).putExtra("otp", "4321"));
        type(otp, R.id.otp, "1234");
        click(otp, R.id.loginBtn);
        assertEquals("Please Enter valid otp", alertText());
        // A wrong OTP must start nothing.
        assertEquals(null, shadowOf(otp).getNextStartedActivity());
    }
}
