/*
 * Turns the raw records of history packets into beans. Each list decoder moves a cursor through
 * the array, record by record or, for sleep and workouts, as a header followed by a counted run of
 * entries. It stops as soon as the next full record would run past the end. All decoders share the
 * time and u8 helpers and keep no state between calls.
 */
package com.garmetor.wristband2.c;

import com.garmetor.wristband2.bean.b.c_2;
import com.garmetor.wristband2.bean.b.d_2;
import com.garmetor.wristband2.bean.b.e;
import com.garmetor.wristband2.bean.b.g;
import com.garmetor.wristband2.bean.b.h;
import com.garmetor.wristband2.bean.b.i;
import com.garmetor.wristband2.bean.b.j;
import com.garmetor.wristband2.bean.f;
import com.garmetor.wristband2.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the records of the history packets. Records follow each other with no gap; numbers are
 * big endian and times are seconds since 1970, returned as milliseconds. A trailing partial
 * record is ignored.
 */
public class b_2 {

    /**
     * Sizes in bytes. A time takes 4, so a 5-byte record is a time plus one value byte and a
     * 6-byte record is a time plus two. Sleep stretches and workout details take 9 bytes each, and
     * the workout header takes 22.
     */
    private static final int HEART_RATE_RECORD = 5;
    private static final int STEP_RECORD = 6;
    private static final int OXYGEN_RECORD = 5;
    private static final int PRESSURE_RECORD = 6;
    private static final int SLEEP_SEGMENT = 9;
    private static final int SPORT_HEADER = 22;
    private static final int SPORT_DETAIL = 9;
    private static final int DAILY_TOTAL = 20;

    private static long time(byte[] bytes, int offset) {
        // The 4 bytes are masked to an unsigned long before scaling, so a stamp of 0x80000000
        // becomes 2147483648000 ms instead of a negative time.
        return (ByteUtils.bytesToInt(bytes, offset, 4, true) & 0xFFFFFFFFL) * 1000L;
    }

    private static int u8(byte[] bytes, int offset) {
        // Masking removes the sign, so a byte of 0xB4 reads as 180, not -76.
        return bytes[offset] & 0xFF;
    }

    // Heart rate: time, beats per minute (1 byte).
    public static List<c_2> a(byte[] bytes) {
        List<c_2> list = new ArrayList<>();
        // The loop condition drops any tail shorter than a record: 12 bytes give two readings, and
        // the last 2 bytes are ignored.
        for (int at = 0; at + HEART_RATE_RECORD <= bytes.length; at += HEART_RATE_RECORD) {
            list.add(new c_2(time(bytes, at), u8(bytes, at + 4)));
        }
        return list;
    }

    // Step samples: time, steps (2 bytes).
    public static List<i> a(byte[] bytes, f config) {
        List<i> list = new ArrayList<>();
        for (int at = 0; at + STEP_RECORD <= bytes.length; at += STEP_RECORD) {
            // A 14-byte packet gives two samples and drops the last 2 bytes.
            list.add(new i(time(bytes, at), ByteUtils.bytesToInt(bytes, at + 4, 2, true)));
        }
        return list;
    }

    // Blood oxygen: time, saturation (1 byte).
    public static List<d_2> b(byte[] bytes) {
        List<d_2> list = new ArrayList<>();
        for (int at = 0; at + OXYGEN_RECORD <= bytes.length; at += OXYGEN_RECORD) {
            list.add(new d_2(time(bytes, at), u8(bytes, at + 4)));
        }
        return list;
    }

    /**
     * Sleep: the night's date, the number of stretches (1 byte), then per stretch its type (1
     * byte), start and end. Deep, light and awake times are the summed stretches of each type.
     */
    public static List<e> b(byte[] bytes, f config) {
        List<e> list = new ArrayList<>();
        int at = 0;
        // A night's header takes five bytes: 4 for the date and 1 for the count.
        while (at + 5 <= bytes.length) {
            long date = time(bytes, at);
            int count = u8(bytes, at + 4);
            at += 5;
            // If the counted stretches do not all fit (3 stretches need 27 bytes), decoding stops.
            // That night and anything after it are left out, while the nights already decoded are
            // kept.
            if (at + count * SLEEP_SEGMENT > bytes.length) {
                break;
            }
            List<com.garmetor.wristband2.bean.b.f> segments = new ArrayList<>();
            int deep = 0;
            int light = 0;
            int awake = 0;
            for (int n = 0; n < count; n++, at += SLEEP_SEGMENT) {
                int type = u8(bytes, at);
                long start = time(bytes, at + 1);
                long end = time(bytes, at + 5);
                // Each stretch is measured in whole seconds, so a stretch from 1000 s to 2800 s
                // adds 1800.
                int seconds = (int) ((end - start) / 1000);
                if (type == 1) {
                    deep += seconds;
                } else if (type == 2) {
                    light += seconds;
                } else {
                    awake += seconds;
                }
                segments.add(new com.garmetor.wristband2.bean.b.f(type, start, end));
            }
            // Example: a count of 2 with a deep stretch of 3600 s and a light one of 1200 s gives
            // deep 3600, light 1200 and awake 0, and uses 5 + 18 = 23 bytes.
            list.add(new e(date, deep, light, awake, segments));
        }
        return list;
    }

    // Blood pressure: time, systolic, diastolic (1 byte each).
    public static List<com.garmetor.wristband2.bean.b.b_2> c(byte[] bytes) {
        List<com.garmetor.wristband2.bean.b.b_2> list = new ArrayList<>();
        for (int at = 0; at + PRESSURE_RECORD <= bytes.length; at += PRESSURE_RECORD) {
            list.add(new com.garmetor.wristband2.bean.b.b_2(time(bytes, at), u8(bytes, at + 5), u8(bytes, at + 4)));
        }
        return list;
    }

    /**
     * Workouts: start, sport type (1 byte), duration (s), distance (m), calories (cal), steps, the
     * number of details (1 byte), then per detail its offset (s, 2 bytes), distance (m, 2),
     * calories (cal, 2), steps (2) and heart rate (1).
     */
    public static List<g> c(byte[] bytes, f config) {
        List<g> list = new ArrayList<>();
        int at = 0;
        // A workout needs its full 22-byte header before its detail count can be read.
        while (at + SPORT_HEADER <= bytes.length) {
            long start = time(bytes, at);
            int type = u8(bytes, at + 4);
            int duration = ByteUtils.bytesToInt(bytes, at + 5, 4, true);
            // Distance and calories arrive as whole meters and calories and are divided by 1000,
            // so 5230 becomes 5.23.
            float distance = ByteUtils.bytesToInt(bytes, at + 9, 4, true) / 1000f;
            float calories = ByteUtils.bytesToInt(bytes, at + 13, 4, true) / 1000f;
            int steps = ByteUtils.bytesToInt(bytes, at + 17, 4, true);
            int count = u8(bytes, at + 21);
            at += SPORT_HEADER;
            // As with sleep, a workout whose details would run past the end stops decoding and is
            // dropped.
            if (at + count * SPORT_DETAIL > bytes.length) {
                break;
            }
            List<h> details = new ArrayList<>();
            for (int n = 0; n < count; n++, at += SPORT_DETAIL) {
                // Each detail's distance and calories are two-byte values scaled by 1000 in the
                // same way, and its heart rate is an unsigned byte.
                details.add(new h(ByteUtils.bytesToInt(bytes, at, 2, true),
                        ByteUtils.bytesToInt(bytes, at + 2, 2, true) / 1000f,
                        ByteUtils.bytesToInt(bytes, at + 4, 2, true) / 1000f,
                        ByteUtils.bytesToInt(bytes, at + 6, 2, true), u8(bytes, at + 8)));
            }
            // A workout with 2 details uses 22 + 18 = 40 bytes before the next header.
            list.add(new g(start, type, duration, distance, calories, steps, details));
        }
        return list;
    }

    /**
     * Daily totals: the day, steps, distance (m), calories (cal) (4 bytes each), deep and light
     * sleep (minutes, 2 bytes each). Null when the packet is too short.
     */
    public static j d(byte[] bytes) {
        // Only one record is read, and any bytes after the first 20 are ignored.
        if (bytes == null || bytes.length < DAILY_TOTAL) {
            return null;
        }
        // The constructor takes the day last, so the time at offset 0 is passed after the four
        // counts.
        return new j(ByteUtils.bytesToInt(bytes, 4, 4, true), ByteUtils.bytesToInt(bytes, 8, 4, true),
                ByteUtils.bytesToInt(bytes, 12, 4, true), ByteUtils.bytesToInt(bytes, 16, 2, true),
                ByteUtils.bytesToInt(bytes, 18, 2, true), time(bytes, 0));
    }
}
