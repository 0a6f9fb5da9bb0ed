/*
 * Static helpers that read device identifiers and always return a string, never null. orEmpty
 * turns a null from the platform into "". The telephony and Wi-Fi lookups also turn any
 * RuntimeException, a SecurityException included, into "".
 */
package interfaces.heweather.com.interfacesmodule.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Identifies the device to the authorization server. A value the app may not read (no permission,
 * or not allowed on newer Android) is sent as "".
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSystemService can return null on a device without telephony; the resulting
            // NullPointerException is caught as a RuntimeException too.
            return orEmpty(manager.getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Not wrapped in try, so an exception from the content resolver reaches the caller.
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * The radio (baseband) version: the part of the phone's identity that needs no context.
     */
    public static String getSim() {
        return orEmpty(Build.getRadioVersion());
    }

    public static String getWifiMac(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return orEmpty(manager.getConnectionInfo().getMacAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Maker, model and Android version, for example "Google,Pixel 8,15".
     */
    public static String getOther(Context context) {
        // The Build fields are concatenated as read, so a field the platform leaves null appears
        // as the text "null".
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
