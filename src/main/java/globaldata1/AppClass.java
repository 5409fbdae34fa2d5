package globaldata1;

import android.app.Application;
import android.util.Log;

public class AppClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("success","1");
    }
}
