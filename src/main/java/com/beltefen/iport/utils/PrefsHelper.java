/*
 * Wraps one private SharedPreferences file for the client's stored values, such as the queued
 * reports and the last version answer. Each save goes through apply, which writes to disk in the
 * background. A read right after a save still sees the new value from memory.
 */
package com.beltefen.iport.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The update client's own preferences file.
 */
public class PrefsHelper {
    /**
     * The last check-version answer that named a version.
     */
    public static final String KEY_NEW_VERSION_JSON = "key_new_version_json";
    /**
     * Changing the name would leave all previously stored values behind in the old file.
     */
    private static final String PREFS_NAME = "beltefen_iport";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String loadString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
