/*
 * Static helpers for decoding watch replies. They read big-endian ints, longs and floats from byte
 * arrays, convert second-based timestamps to and from Calendar in the device time zone, turn day
 * masks back into strings and print bytes as hex. Device facts taken from the replies live in
 * static fields that the save methods overwrite. getUserInfo reads the profile values that
 * CommandUtils.savePreference stored in the same preferences file.
 */
package com.valbelia.command;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Helpers for reading watch replies, and the device facts the replies carry (-1 where the watch
 * gave none).
 */
public class DataUtils {
    /**
     * Static, so one set of values is shared by every caller for the life of the process; each
     * save call overwrites without checking the value.
     */
    private static int firmwareVersion = -1;
    private static int scheduleCount = -1;
    private static int controlPanesCount = -1;
    private static long protocolVersion = -1;
    private static int defaultMtu = -1;
    private static int gpsType = -1;
    private static int weatherProtocol = -1;
    private static int flashTransmitMode = -1;

    /**
     * The watch counts time in seconds since 1970.
     */
    public static Calendar toCalendar(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        // Seconds become milliseconds, so 86400 gives 86,400,000 ms, one day after the epoch,
        // shown in the device's default time zone.
        calendar.setTimeInMillis(timestamp * 1000L);
        return calendar;
    }

    /**
     * Seconds since 1970 of the given local time; month runs 1 to 12.
     */
    public static long toTimestamp(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // Without clear() the current milliseconds would remain and the result would vary between
        // calls.
        calendar.clear();
        // Calendar months start at 0, so month 1 becomes Calendar.JANUARY; the fields are read in
        // the default time zone.
        calendar.set(year, month - 1, day, hour, minute, second);
        // The milliseconds were cleared, so dividing by 1000 loses nothing.
        return calendar.getTimeInMillis() / 1000L;
    }

    /**
     * version holds major, minor and patch in its three low bytes.
     */
    public static void saveFirmwareInfo(int version, int schedules, int controlPanes) {
        firmwareVersion = version;
        scheduleCount = schedules;
        controlPanesCount = controlPanes;
    }

    public static void saveProtocolVersion(long version) {
        protocolVersion = version;
    }

    public static void saveDefaultMtu(int mtu) {
        defaultMtu = mtu;
    }

    public static void saveGpsType(int type) {
        gpsType = type;
    }

    public static void saveWeatherProtocol(int protocol) {
        weatherProtocol = protocol;
    }

    public static void saveFlashTransmitMode(int mode) {
        flashTransmitMode = mode;
    }

    /**
     * E.g. {0x0A, (byte) 0xFF} gives "0AFF"; null gives "".
     */
    public static String bytesToHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                // & 0xff maps the signed byte to 0..255, so (byte) 0xFF prints as FF. The output
                // is always twice as long as the input.
                builder.append(String.format("%02X", b & 0xff));
            }
        }
        return builder.toString();
    }

    /**
     * The day mask back as a Monday-first day string, the reverse of CommandUtils.parseRepeat: 0x41
     * gives "1000001".
     */
    public static Object parseRepeat(byte repeat) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Only bits 0 to 6 are read, so 0xC1 also gives "1000001". The value is always a
            // String, though it is returned as Object.
            builder.append((repeat >> i & 1) == 1 ? '1' : '0');
        }
        return builder.toString();
    }

    /**
     * Big-endian and signed, like every multi-byte value in the replies.
     */
    public static int readInt(byte[] data, int start) {
        // start + 3 must lie inside the array. The top byte's sign becomes the int's sign, so FF
        // FF FF FE gives -2.
        return ((data[start] & 0xff) << 24) | ((data[start + 1] & 0xff) << 16)
                | ((data[start + 2] & 0xff) << 8) | (data[start + 3] & 0xff);
    }

    /**
     * Big-endian, from start to the end of the data but at most 8 bytes.
     */
    public static long readLong(byte[] data, int start) {
        long value = 0;
        // Fewer than 8 bytes left gives a shorter value: {0x01, 0x02} from 0 gives 258, and a
        // start at or past the end gives 0.
        for (int i = start; i < data.length && i < start + 8; i++) {
            value = (value << 8) | (data[i] & 0xff);
        }
        return value;
    }

    /**
     * An IEEE 754 float in 4 big-endian bytes.
     */
    public static float readFloat(byte[] data, int start) {
        // The four bytes are taken as raw IEEE bits, so 3F 80 00 00 gives 1.0f.
        return Float.intBitsToFloat(readInt(data, start));
    }

    public static float readFloatValue(byte[] data, int start) {
        return readFloat(data, start);
    }

    public static int bytesToInt(byte[] data) {
        // Only the first four bytes are read; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        return readInt(data, 0);
    }

    /**
     * A value of the user profile last built for the watch, or null if none was saved.
     */
    public static Integer getUserInfo(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(CommandUtils.PREFS_NAME, Context.MODE_PRIVATE);
        // contains is checked first because getInt needs a default, and 0 can be a real saved
        // value.
        return prefs.contains(key) ? prefs.getInt(key, 0) : null;
    }
}
