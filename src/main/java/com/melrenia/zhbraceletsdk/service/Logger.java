/*
 * Debug-level logging through Android's Log, plus fixed-decimal float formatting.
 */
package com.melrenia.zhbraceletsdk.service;

import android.util.Log;

import java.util.Locale;

/**
 * Debug logging and number formatting for the bracelet service.
 */
class Logger {

    static void log(String tag, String message) {
        Log.d(tag, message);
    }

    // Formats value with the given number of decimals, e.g. (2, 3.14159f) gives "3.14".
    static String formatValue(int decimals, float value) {
        // Locale.US keeps the decimal separator a dot whatever the phone's language is.
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
