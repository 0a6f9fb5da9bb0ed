/*
 * Thin wrappers over android.util.Log: log writes at info level and d at debug level, both under
 * the caller's tag.
 */
package com.beltefen.iport.utils;

import android.util.Log;

/**
 * Log output of the update client.
 */
public class LogUtils {
    /**
     * Progress of the client's tasks.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
