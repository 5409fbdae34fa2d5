/*
 * Reports whether the device has any connected network. It asks the system connectivity service
 * about Wi-Fi, Bluetooth, Ethernet and mobile links in that order and stops at the first connected
 * one.
 */
package globaldata1;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean hasConnection() {

        ConnectivityManager conectivtyManager = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNI = conectivtyManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A network type the device lacks yields null, and each check treats null as not
        // connected.
        if (wifiNI != null && wifiNI.isConnected()) {
            return true;
        }

        NetworkInfo bluetoothNI = conectivtyManager
                .getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

        if (bluetoothNI != null && bluetoothNI.isConnected()) {
            return true;
        }

        NetworkInfo etherNI = conectivtyManager
                .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

        if (etherNI != null && etherNI.isConnected()) {
            return true;
        }

        NetworkInfo mobileNI = conectivtyManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mobileNI != null && mobileNI.isConnected()) {
            return true;
        }

        // Reached only when none of the four types is connected, including when all four lookups
        // return null.
        return false;
    }
}
