/*
 * Static getters and setters over one private SharedPreferences file, which is looked up again on
 * every call. A missing string reads as null and a missing long as 0, so a stored 0 can't be told
 * apart from no value.
 */
package interfaces.heweather.com.interfacesmodule.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file, where the licence and its time are kept between runs.
 */
public class PreferenceStore {
    private static final String NAME = "heweather_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static long getLong(Context context, String key) {
        return preferences(context).getLong(key, 0);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right afterwards already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }
}
