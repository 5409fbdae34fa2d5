/*
 * Base for the app's Robolectric tests. Before each test it starts BackendServer and takes the
 * application context. Its helpers start activities, type and click, follow started activities,
 * read or await the latest alert, swap connectivity, make new mobile numbers, log in directly and
 * fetch JSON. Server answers reach the app on the main looper, so waitFor idles that looper in a
 * loop until a condition holds or 15 seconds pass.
 */
package in.pelvino.varkari;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import globaldata1.StaticData;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app's screens under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Seeded from the clock so that separate runs are unlikely to repeat numbers; newMobile
     * increments it.
     */
    static int mobiles = (int) (System.nanoTime() % 100000);

    Context context;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Lets Volley's answers reach the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs every task queued on the main looper, which delivers answers that
            // arrived since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so a condition that becomes true on the
            // last pass still succeeds.
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume until it is visible, so
        // onCreate's listeners are wired before any typing or clicking. A null intent is allowed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
        return start(type, next);
    }

    static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing; a dismissed one reads as
        // null.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static String waitForAlert() throws InterruptedException {
        waitFor(() -> alertText() != null);
        return alertText();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(view.performClick());
    }

    /**
     * Sets the networks that ConnectionDetector checks to the given ones, or to none when none are
     * given, and returns the ones they replace.
     */
    NetworkInfo[] setNetworks(NetworkInfo... networks) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_BLUETOOTH,
                ConnectivityManager.TYPE_ETHERNET, ConnectivityManager.TYPE_MOBILE};
        NetworkInfo[] replaced = new NetworkInfo[types.length];
        for (int i = 0; i < types.length; i++) {
            replaced[i] = manager.getNetworkInfo(types[i]);
            // With no arguments each type is cleared to null. Otherwise networks must hold at
            // least four entries, matched to types by index.
            shadowOf(manager).setNetworkInfo(types[i], networks.length == 0 ? null : networks[i]);
        }
        return replaced;
    }

    static String newMobile() {
        // "98" plus the counter padded to eight digits makes ten digits; for example, 42 gives
        // 9800000042, which passes isMobileValid.
        return "98" + String.format("%08d", ++mobiles);
    }

    /** Registers and logs a new user in through the backend, storing what LoginActivity stores. */
    void logIn() throws Exception {
        String mobile = newMobile();
        get("https://portal.example/registration.php?name=Test&mobile=" + mobile + "&email=t@example.org&password=password1");
        JSONObject user = get("https://portal.example/login.php?mobile=" + mobile + "&password=password1").getJSONObject("data");
        for (String key : new String[]{"userId", "name", "email", "mobile", "year", "sem"}) {
            StaticData.storeUsingSharedPreference(context, key, user.getString(key));
        }
        StaticData.storeUsingSharedPreference(context, "loginStatus", "true");
    }

    static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole stream one token, and an empty body makes next
            // throw NoSuchElementException. Both resources close on exit.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }
}
