package com.beltefen.iport.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active network from ConnectivityManager. It returns false when the service or an
 * active network is missing, when that network is not connected, or when it is mobile or any other
 * type than Wi-Fi.
 */
public class WifiUtils {
    /**
     * True when the active network is a connected Wi-Fi.
     */
    public static boolean isOnWifi(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
