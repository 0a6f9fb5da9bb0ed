/*
 * Stateless static helpers that turn app-side values into the bytes of a watch command: text
 * becomes UTF-8, weekday strings become a bit mask, and arrays are joined and checksummed. The one
 * piece of state is the preferences file. savePreference writes it and DataUtils.getUserInfo reads
 * it, so both must keep using PREFS_NAME.
 */
package com.valbelia.command;

import android.content.Context;

import com.valbelia.bluetooth.util.ChecksumUtil;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Helpers for building watch commands.
 */
public class CommandUtils {
    /**
     * Preferences file holding the user profile last built for the watch (height, weight, age,
     * sex, goal); DataUtils.getUserInfo reads it back.
     */
    static final String PREFS_NAME = "kct_user_info";

    /**
     * Joins the two arrays, e.g. a header and its frame.
     */
    public static byte[] concat(byte[] first, byte[] second) {
        // Neither argument may be null. The result is a new array holding first's bytes and then
        // second's, so lengths 3 and 5 give 8.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static void savePreference(Context context, String key, int value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getUserInfo already sees the value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Turns a day string such as "1000001" (Monday first) into the day mask the watch takes: the
     * n-th character set to '1' sets bit n, so "1000001" gives 0x41.
     */
    public static int parseRepeat(String repeat) {
        int mask = 0;
        for (int i = 0; i < repeat.length(); i++) {
            if (repeat.charAt(i) == '1') {
                // Any character other than '1' leaves its bit clear, so "0x1" and "001" both give
                // 0x4.
                mask |= 1 << i;
            }
        }
        return mask;
    }

    public static byte[] stringToBytes(String text) {
        try {
            // Null becomes an empty array rather than an exception.
            return text == null ? new byte[0] : text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The frame checksum, the same CRC-8 that the packet layer computes and checks.
     */
    public static int checksum(byte[] data) {
        return ChecksumUtil.computeChecksum(data);
    }
}
