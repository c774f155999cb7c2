/*
 * Reports whether Wi-Fi or mobile data is connected or in the middle of connecting, using
 * ConnectivityManager.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类,判断网络连接是否可用
 */

public class NetworkUtil2 {

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo gives null when the device has no such network type, which counts as not
        // connected. A network that is still connecting already counts as available.
        boolean wifiConnected = wifi != null && wifi.isConnectedOrConnecting();
        boolean mobileConnected = mobile != null && mobile.isConnectedOrConnecting();
        return wifiConnected || mobileConnected;
    }
}
