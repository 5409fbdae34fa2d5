/*
 * Keeps one Volley request queue on the Application object, created lazily by the static accessor
 * and shared by every caller.
 */
package globaldata1;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppClass extends Application {

    RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("success","1");
    }

    // one request queue for the whole app, started by the first request
    public static RequestQueue requestQueue(Context context) {
        // The cast requires this class to be the app's declared Application; otherwise it throws
        // ClassCastException.
        AppClass app = (AppClass) context.getApplicationContext();
        if (app.requestQueue == null) {
            app.requestQueue = Volley.newRequestQueue(app);
        }
        return app.requestQueue;
    }
}
