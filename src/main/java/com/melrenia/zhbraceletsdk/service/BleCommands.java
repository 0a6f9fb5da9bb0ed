/*
 * Turns app actions into byte frames for the bracelet and turns the frames it notifies into model
 * objects, keeping no state of its own. Each request builder picks a group and key, packs the
 * value bytes and hands them to frame, which adds the header and checksum. Each parser first cuts
 * out the value with value, which returns null for a short or truncated frame, then reads fields
 * with u8, u16, date and time. Callers supply the user's height, weight, age and pressures to the
 * parsers, and BraceletPrefs supplies the stored screen values.
 */
package com.melrenia.zhbraceletsdk.service;

import com.melrenia.zhbraceletsdk.a.OffBpRecord;
import com.melrenia.zhbraceletsdk.model.ActionCallback;
import com.melrenia.zhbraceletsdk.model.BraceletConfig;
import com.melrenia.zhbraceletsdk.model.CommandRequest;
import com.melrenia.zhbraceletsdk.model.DailySleepSummary;
import com.melrenia.zhbraceletsdk.model.DataItem;
import com.melrenia.zhbraceletsdk.model.DeviceInfo;
import com.melrenia.zhbraceletsdk.model.HeartRateData;
import com.melrenia.zhbraceletsdk.model.ScreenInfo;
import com.melrenia.zhbraceletsdk.model.SleepData;
import com.melrenia.zhbraceletsdk.model.SleepData2;
import com.melrenia.zhbraceletsdk.model.SportData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the frames the app writes to the bracelet and parses the frames the bracelet notifies.
 * <p>
 * Every frame starts with an 8-byte header: 0xAB, 0, the length of the rest (bytes 2-3, big
 * endian), the CRC-8 (polynomial 0x97) of the value, then three zero bytes. The rest is the group
 * (byte 8), 0, the key (byte 10), the value length (bytes 11-12) and the value from byte 13.
 * <p>
 * Group 1 sets a setting; the bracelet confirms with a 3/23 frame whose value is the key. Group 2
 * controls the bracelet. Group 3 carries data: the app asks with the key of the report it wants
 * and the bracelet reports with group 3 frames keyed as {@link BleProtocol#dispatchPacket} reads
 * them. Dates are two bytes as {@link BraceletUtils#parseDateFromBytes} reads them.
 */
class BleCommands {

    /**
     * Group numbers go in byte 8. A key is unique only within its group: key 2 is the 24-hour
     * setting in group 1, camera mode in group 2 and sport data in group 3.
     */
    static final int GROUP_SETTINGS = 1;
    static final int GROUP_CONTROL = 2;
    static final int GROUP_DATA = 3;

    /**
     * Settings keys for group 1; stateResult maps the key echoed in a 3/23 confirmation back to a
     * name using these same numbers.
     */
    static final int KEY_METRIC = 1;
    static final int KEY_TWENTY_FOUR_HOUR = 2;
    static final int KEY_RAISE_TO_WAKE = 3;
    static final int KEY_DO_NOT_DISTURB = 4;
    static final int KEY_STEP_GOAL = 5;
    static final int KEY_USER = 6;
    static final int KEY_ALARMS = 7;
    static final int KEY_SCHEDULE = 8;
    static final int KEY_SEDENTARY = 9;
    static final int KEY_HEART_RATE_WINDOW = 10;
    static final int KEY_MESSAGE = 11;
    static final int KEY_SCREEN_SETTING = 12;

    static final int KEY_FIND_BRACELET = 1;
    static final int KEY_CAMERA = 2;
    static final int KEY_MEASURE = 3;

    /**
     * Data keys for group 3 that the app sends to ask for a report. KEY_DEVICE_INFO serves both
     * initRequest, with the clock as value, and statusRequest, with an empty value.
     */
    static final int KEY_SPORT = 2;
    static final int KEY_SYNC = 4;
    static final int KEY_DEVICE_INFO = 8;
    static final int KEY_SCREEN_INFO = 14;

    static final int MEASURE_HEART_RATE = 1;
    static final int MEASURE_BLOOD_PRESSURE = 2;

    /**
     * Where the value starts: 8 header bytes plus group, 0, key and two length bytes, so 8 + 1 + 1
     * + 1 + 2 = 13.
     */
    static final int VALUE_OFFSET = 13;

    // The first six slots (00:00 to 06:00) of the five-minute heart-rate list count as sleep.
    private static final int SLEEP_SLOTS = 72;

    /**
     * Builds a frame of 13 + value.length bytes, whose length field counts everything after the
     * 8-byte header. An empty value gives a 13-byte frame with length 5 and CRC 0; a 2-byte value
     * gives 15 bytes with length 7. Bytes 1, 5-7 and 9 stay 0 from array creation.
     */
    static byte[] frame(int group, int key, byte[] value) {
        byte[] frame = new byte[VALUE_OFFSET + value.length];
        int length = frame.length - 8;
        // The CRC covers only the value bytes, folded in order from a start of 0; the header,
        // group and key are not part of it.
        byte crc = 0;
        for (byte b : value) {
            crc = BraceletUtils.crc8Poly97Step(b, crc);
        }
        frame[0] = (byte) 0xAB;
        // Lengths are written high byte first and only their low 16 bits fit, e.g. 300 becomes
        // 0x01, 0x2C.
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        frame[4] = crc;
        frame[8] = (byte) group;
        frame[10] = (byte) key;
        frame[11] = (byte) (value.length >> 8);
        frame[12] = (byte) value.length;
        System.arraycopy(value, 0, frame, VALUE_OFFSET, value.length);
        return frame;
    }

    /**
     * Returns the value of a received frame, or null when the frame holds fewer than minLength
     * value bytes.
     */
    private static byte[] value(byte[] data, int minLength) {
        // Needs at least the 13 bytes before the value; a null or shorter array gives null, so
        // every parser then returns null.
        if (data == null || data.length < VALUE_OFFSET) {
            return null;
        }
        int length = ((data[11] & 0xFF) << 8) | (data[12] & 0xFF);
        // Rejects a frame whose declared length is below what the parser needs, or which runs past
        // the received bytes; bytes after the declared value are ignored. For example,
        // parseSportData asks for 50, so its frame must declare at least 50 and hold at least 63
        // bytes.
        if (length < minLength || data.length < VALUE_OFFSET + length) {
            return null;
        }
        byte[] value = new byte[length];
        System.arraycopy(data, VALUE_OFFSET, value, 0, length);
        return value;
    }

    /**
     * Masks off the sign, so a byte of 0xC8 reads as 200 rather than -56.
     */
    private static int u8(byte[] value, int offset) {
        return value[offset] & 0xFF;
    }

    /**
     * Big endian: bytes 0x01, 0x2C read as 300.
     */
    private static int u16(byte[] value, int offset) {
        return (u8(value, offset) << 8) | u8(value, offset + 1);
    }

    /**
     * Puts the two date bytes at VALUE_OFFSET of a frame-sized buffer, the position where
     * parseDateFromBytes reads a date; all other bytes stay 0.
     */
    private static String date(byte[] value, int offset) {
        byte[] data = new byte[VALUE_OFFSET + 2];
        data[VALUE_OFFSET] = value[offset];
        data[VALUE_OFFSET + 1] = value[offset + 1];
        return BraceletUtils.parseDateFromBytes(data);
    }

    /**
     * Zero-pads each part to two digits: (7, 5) gives "07:05" and (23, 30) gives "23:30".
     */
    private static String time(int hour, int minute) {
        return (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
    }

    /**
     * Keeps the low 16 bits, high byte first: 320 gives {0x01, 0x40}.
     */
    private static byte[] u16Bytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * Value: date, then 24 hourly step counts (2 bytes each). Distance (km) and calories (kcal)
     * follow from the steps, the height (cm) and the weight (kg).
     */
    static SportData parseSportData(byte[] data, int height, int weight) {
        // 2 date bytes plus 24 two-byte counts need at least 50 value bytes.
        byte[] value = value(data, 2 + 24 * 2);
        if (value == null) {
            return null;
        }
        List<Integer> hourSteps = new ArrayList<>();
        int steps = 0;
        for (int hour = 0; hour < 24; hour++) {
            // Hour h sits at value bytes 2 + 2h, so hour 7 is at bytes 16-17, where 0x00, 0x64
            // counts 100 steps.
            int count = u16(value, 2 + hour * 2);
            hourSteps.add(count);
            steps += count;
        }
        // Distance and calories are computed from the day's total steps; the hourly list is passed
        // along as read.
        return new SportData(date(value, 0), BraceletUtils.calcDistance(height, steps),
                BraceletUtils.calcCalories(height, weight, steps), steps, hourSteps);
    }

    /**
     * Value: date, day/night flag, then entries of (type, hour, minute); type 1 is deep sleep, 2
     * light sleep and 3 awake. Each entry lasts until the next one, so the last entry only marks the
     * end of the sleep.
     */
    static SleepData parseSleepData(byte[] data) {
        // Needs the date, the flag and at least one 3-byte entry, so entries.get(0) below always
        // exists.
        byte[] value = value(data, 3 + 3);
        if (value == null) {
            return null;
        }
        List<SleepData2> entries = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        // Reads whole triples only, dropping a trailing one or two bytes. Every type other than 1
        // and 2, not just 3, is labelled awake.
        for (int offset = 3; offset + 3 <= value.length; offset += 3) {
            int type = u8(value, offset);
            types.add(type);
            entries.add(new SleepData2(type == 1 ? "deep" : type == 2 ? "light" : "awake",
                    time(u8(value, offset + 1), u8(value, offset + 2))));
        }
        int deep = 0;
        int light = 0;
        int wakeUps = 0;
        // Each entry's span runs to the next entry's time, so the last entry's type is never
        // counted. For entries 1@01:00, 2@01:40, 3@03:10, 1@03:15, the 01:00-01:40 span goes to
        // deep and 01:40-03:10 to light, and one wake-up is counted. The minutes of the awake span
        // are not added anywhere.
        for (int i = 0; i + 1 < entries.size(); i++) {
            int minutes = BraceletUtils.minutesBetweenTimes(entries.get(i).getTime(), entries.get(i + 1).getTime());
            if (types.get(i) == 1) {
                deep += minutes;
            } else if (types.get(i) == 2) {
                light += minutes;
            } else {
                wakeUps++;
            }
        }
        // Runs from the first entry's time to the last's; with a single entry both ends are the
        // same entry and no span was summed above.
        int totalTime = BraceletUtils.minutesBetweenTimes(entries.get(0).getTime(), entries.get(entries.size() - 1).getTime());
        // The sleep total is deep plus light only; value byte 2, the day/night flag, is passed
        // through as read.
        return new SleepData(date(value, 0), deep + light, deep, light, u8(value, 2), wakeUps, entries, totalTime);
    }

    /**
     * Value: battery (%), device type, firmware version, app version, feature bits (bit 0 blood
     * pressure, bit 1 screensaver, bit 2 weather).
     */
    static DeviceInfo parseDeviceInfo(byte[] data) {
        byte[] value = value(data, 5);
        if (value == null) {
            return null;
        }
        int firmware = u8(value, 2);
        int app = u8(value, 3);
        int[] bits = BraceletUtils.toBitArray(value[4]);
        // The numeric version is firmware * 100 + app, so 2 and 15 give 215. Indexes 7, 6 and 5 of
        // the bit array give the flags for bits 0, 1 and 2. value[1], the type, is passed before
        // value[0], the battery.
        return new DeviceInfo(firmware * 100 + app, u8(value, 1), u8(value, 0),
                BraceletUtils.formatVersion(firmware, app), bits[7] == 1, bits[6] == 1, bits[5] == 1);
    }

    /**
     * Value: date, then 288 heart rates, one per five minutes from midnight (0 when none was
     * taken). The sleep figures cover 00:00 to 06:00, the day figures the whole day.
     */
    static DailySleepSummary parseDailySummary(byte[] data) {
        // 2 date bytes plus 288 slots (24 hours at 12 per hour) need 290 value bytes.
        byte[] value = value(data, 2 + 288);
        if (value == null) {
            return null;
        }
        List<Integer> rates = new ArrayList<>();
        List<Integer> sleepRates = new ArrayList<>();
        List<Integer> dayRates = new ArrayList<>();
        int latest = 0;
        // rates keeps all 288 slots including zeros, while max, min and average use only non-zero
        // rates. latest ends as the rate of the last slot that has one.
        for (int slot = 0; slot < 288; slot++) {
            int rate = u8(value, 2 + slot);
            rates.add(rate);
            if (rate > 0) {
                dayRates.add(rate);
                // SLEEP_SLOTS is 72 slots of 5 minutes, i.e. 6 hours, so slot 71 (05:55) counts as
                // sleep and slot 72 (06:00) only as day.
                if (slot < SLEEP_SLOTS) {
                    sleepRates.add(rate);
                }
                latest = rate;
            }
        }
        return new DailySleepSummary(date(value, 0), max(sleepRates), min(sleepRates),
                BraceletUtils.averageOfList(sleepRates), latest, max(dayRates), min(dayRates),
                BraceletUtils.averageOfList(dayRates), rates);
    }

    /**
     * Starts at 0, so an empty list gives 0; the rates are never negative, so 0 never beats a real
     * one.
     */
    private static int max(List<Integer> values) {
        int max = 0;
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    /**
     * Uses 0 to mean "none yet": the first value is taken as it is and later ones only if lower,
     * so [72, 65, 80] gives 65 and [] gives 0. This works because the callers' lists hold only
     * rates above 0.
     */
    private static int min(List<Integer> values) {
        int min = 0;
        for (int value : values) {
            min = min == 0 ? value : Math.min(min, value);
        }
        return min;
    }

    /**
     * Value: heart rate, systolic, diastolic. When the bracelet measured no blood pressure, it is
     * estimated from the heart rate against the user's reference (age, usual pressures).
     */
    static HeartRateData parseHeartRate(byte[] data, int age, int highPressure, int lowPressure) {
        byte[] value = value(data, 3);
        if (value == null) {
            return null;
        }
        int heartRate = u8(value, 0);
        int systolic = u8(value, 1);
        int diastolic = u8(value, 2);
        // A 0 in either pressure replaces both with estimates, even when the other one was
        // measured.
        if (systolic == 0 || diastolic == 0) {
            systolic = BraceletUtils.calcDiffIndex(heartRate, age, highPressure);
            diastolic = BraceletUtils.calcDiffIndex(heartRate, age, lowPressure);
        }
        return new HeartRateData(heartRate, systolic, diastolic);
    }

    /**
     * Value: screen shape, screen width, screen height, time-area width, time-area height (the
     * sizes 2 bytes each).
     */
    static ScreenInfo parseScreenInfo(byte[] data) {
        byte[] value = value(data, 9);
        if (value == null) {
            return null;
        }
        // The constructor gets the height from bytes 3-4 before the width from bytes 1-2, then the
        // time-area width and height, and the shape last; keep this in step with ScreenInfo's
        // parameter order.
        return new ScreenInfo(u16(value, 3), u16(value, 1), u16(value, 5), u16(value, 7), u8(value, 0));
    }

    /**
     * Value: records of date, hour, minute, systolic, diastolic, heart rate.
     */
    static List<OffBpRecord> parseOfflineBloodPressure(byte[] data) {
        // Minimum 0, so a frame with an empty value gives an empty list, not null; null comes only
        // from a frame shorter than its header or its declared length.
        byte[] value = value(data, 0);
        if (value == null) {
            return null;
        }
        List<OffBpRecord> records = new ArrayList<>();
        // Each record is 7 bytes: date (2), hour, minute, systolic, diastolic and heart rate. A
        // 15-byte value gives two records and its last byte is ignored.
        for (int offset = 0; offset + 7 <= value.length; offset += 7) {
            String time = date(value, offset) + " " + time(u8(value, offset + 2), u8(value, offset + 3));
            records.add(new OffBpRecord(time, u8(value, offset + 4), u8(value, offset + 5), u8(value, offset + 6)));
        }
        return records;
    }

    // Names the setting a 3/23 confirmation refers to.
    static String stateResult(int key) {
        // Keys 1 to 12 map to their setting; any other key, such as 0, gives "unknown".
        switch (key) {
            case KEY_METRIC:
                return "units";
            case KEY_TWENTY_FOUR_HOUR:
                return "time format";
            case KEY_RAISE_TO_WAKE:
                return "raise to wake";
            case KEY_DO_NOT_DISTURB:
                return "do not disturb";
            case KEY_STEP_GOAL:
                return "step goal";
            case KEY_USER:
                return "user";
            case KEY_ALARMS:
                return "alarms";
            case KEY_SCHEDULE:
                return "schedule";
            case KEY_SEDENTARY:
                return "sedentary reminder";
            case KEY_HEART_RATE_WINDOW:
                return "heart rate monitoring";
            case KEY_MESSAGE:
                return "message";
            case KEY_SCREEN_SETTING:
                return "screen setting";
            default:
                return "unknown";
        }
    }

    /**
     * Sets the bracelet's clock (year - 2000, month, day, hour, minute, second). The bracelet
     * answers with its device info, then reports its stored sport, sleep, heart-rate and offline
     * blood-pressure data and ends with a sync-complete frame.
     */
    static byte[] initRequest() {
        // Calendar.getInstance uses the phone's default time zone, so the bracelet gets local
        // wall-clock time.
        Calendar now = Calendar.getInstance();
        // Each field is one byte. The year is sent as an offset from 2000, and the month has 1
        // added because Calendar counts months from 0 (January is 0 and is sent as 1).
        return frame(GROUP_DATA, KEY_DEVICE_INFO, new byte[]{
                (byte) (now.get(Calendar.YEAR) - 2000), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)});
    }

    // Asks for the device info (battery, versions) alone.
    static byte[] statusRequest() {
        return frame(GROUP_DATA, KEY_DEVICE_INFO, new byte[0]);
    }

    // Asks for the stored history, which ends with a sync-complete frame.
    static byte[] syncRequest() {
        return frame(GROUP_DATA, KEY_SYNC, new byte[0]);
    }

    // Asks for today's step data.
    static byte[] queryRequest() {
        return frame(GROUP_DATA, KEY_SPORT, new byte[0]);
    }

    // Asks for the screen and time-area sizes.
    static byte[] screensaverRequest() {
        return frame(GROUP_DATA, KEY_SCREEN_INFO, new byte[0]);
    }

    // Makes the bracelet vibrate so it can be found.
    static byte[] noticeRequest() {
        return frame(GROUP_CONTROL, KEY_FIND_BRACELET, new byte[0]);
    }

    // Puts the bracelet in camera mode: its key then takes a photo.
    static byte[] controlRequest() {
        return frame(GROUP_CONTROL, KEY_CAMERA, new byte[0]);
    }

    // Starts or stops a heart-rate or blood-pressure measurement, reported in 3/11 frames.
    static byte[] measureRequest(int type, boolean start) {
        // The value is {type, 1 to start or 0 to stop}, where type is MEASURE_HEART_RATE or
        // MEASURE_BLOOD_PRESSURE.
        return frame(GROUP_CONTROL, KEY_MEASURE, new byte[]{(byte) type, (byte) (start ? 1 : 0)});
    }

    // Metric units on or off.
    static byte[] booleanRequest(boolean enabled) {
        return frame(GROUP_SETTINGS, KEY_METRIC, new byte[]{(byte) (enabled ? 1 : 0)});
    }

    // 24-hour clock on or off.
    static byte[] booleanRequestB(boolean enabled) {
        return frame(GROUP_SETTINGS, KEY_TWENTY_FOUR_HOUR, new byte[]{(byte) (enabled ? 1 : 0)});
    }

    // Raise to wake on or off.
    static byte[] booleanRequestC(boolean enabled) {
        return frame(GROUP_SETTINGS, KEY_RAISE_TO_WAKE, new byte[]{(byte) (enabled ? 1 : 0)});
    }

    // Do not disturb on or off.
    static byte[] booleanRequestD(boolean enabled) {
        return frame(GROUP_SETTINGS, KEY_DO_NOT_DISTURB, new byte[]{(byte) (enabled ? 1 : 0)});
    }

    // The daily step goal, 4 bytes.
    static byte[] valueRequest(int value) {
        // Four bytes, high byte first: a goal of 10000 is sent as 0x00, 0x00, 0x27, 0x10.
        return frame(GROUP_SETTINGS, KEY_STEP_GOAL, new byte[]{
                (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    // Height (cm), weight (kg), age, sex (1 male).
    static byte[] userSettingsRequest(BraceletConfig config) {
        // Each field keeps only its low 8 bits, so a height of 256 would be sent as 0. A null from
        // isMale() sends 0, because Boolean.TRUE.equals returns false for null.
        return frame(GROUP_SETTINGS, KEY_USER, new byte[]{(byte) config.getHeight(), (byte) config.getWeight(),
                (byte) config.getAge(), (byte) (Boolean.TRUE.equals(config.isMale()) ? 1 : 0)});
    }

    // The whole alarm list: count, then per alarm id, hour, minute, repeat byte and switch.
    static byte[] itemsRequest(ArrayList<DataItem> items) {
        // One count byte plus 5 bytes per alarm, so 3 alarms make a 16-byte value with entries at
        // offsets 1, 6 and 11. The count byte keeps only the low 8 bits of the list size.
        byte[] value = new byte[1 + items.size() * 5];
        value[0] = (byte) items.size();
        for (int i = 0; i < items.size(); i++) {
            DataItem item = items.get(i);
            int offset = 1 + i * 5;
            value[offset] = (byte) item.getAlarmId();
            value[offset + 1] = (byte) item.getHour();
            value[offset + 2] = (byte) item.getMinute();
            value[offset + 3] = (byte) item.getData();
            value[offset + 4] = (byte) (item.isEnabled() ? 1 : 0);
        }
        return frame(GROUP_SETTINGS, KEY_ALARMS, value);
    }

    // A one-time schedule reminder: switch, year - 2000, month, day, hour, minute.
    static byte[] commandRequest(CommandRequest request) {
        // Every field, the year included, is sent as the request holds it, cut to one byte; no
        // 2000 is subtracted here.
        return frame(GROUP_SETTINGS, KEY_SCHEDULE, new byte[]{(byte) (request.isEnable() ? 1 : 0),
                (byte) request.getYear(), (byte) request.getMonth(), (byte) request.getDay(),
                (byte) request.getHour(), (byte) request.getMinute()});
    }

    // The sedentary reminder: switch, interval, start hour and minute, end hour and minute.
    static byte[] settingsRequest(com.melrenia.zhbraceletsdk.model.Logger request) {
        // The parameter type is named in full because a plain Logger here means this package's own
        // Logger class.
        return frame(GROUP_SETTINGS, KEY_SEDENTARY, new byte[]{(byte) (request.isEnabled() ? 1 : 0),
                (byte) request.getInterval(), (byte) request.getStartHour(), (byte) request.getStartMinute(),
                (byte) request.getEndHour(), (byte) request.getEndMinute()});
    }

    // The heart-rate monitoring window: switch, interval, start hour and minute, end hour and minute.
    static byte[] actionRequest(ActionCallback request) {
        return frame(GROUP_SETTINGS, KEY_HEART_RATE_WINDOW, new byte[]{(byte) (request.isMonitoring() ? 1 : 0),
                (byte) request.getInterval(), (byte) request.getStartHour(), (byte) request.getStartMinute(),
                (byte) request.getEndHour(), (byte) request.getEndMinute()});
    }

    // A message to show: its type, then the text cut to fit one 250-byte frame.
    static byte[] textRequest(String text, int type) {
        // getBytes() with no charset encodes in the platform default charset, so the value's
        // length depends on that encoding, not on the string's length.
        byte[] textBytes = BraceletUtils.truncateToBytes(text).getBytes();
        byte[] value = new byte[1 + textBytes.length];
        value[0] = (byte) type;
        System.arraycopy(textBytes, 0, value, 1, textBytes.length);
        return frame(GROUP_SETTINGS, KEY_MESSAGE, value);
    }

    /**
     * The screensaver setting: whether the last transferred screensaver is to be shown, then the
     * screen shape and sizes the bracelet reported.
     */
    static byte[] screenSettingRequest(BraceletPrefs prefs) {
        byte[] value = new byte[10];
        // Each stored number is cut to one byte, and the sizes keep their low 16 bits, high byte
        // first, at bytes 2-9. Values read as 0 until they have been saved.
        value[0] = (byte) prefs.getSyncSuccess();
        value[1] = (byte) prefs.getScreenShape();
        System.arraycopy(u16Bytes(prefs.getScreenWidth()), 0, value, 2, 2);
        System.arraycopy(u16Bytes(prefs.getScreenHeight()), 0, value, 4, 2);
        System.arraycopy(u16Bytes(prefs.getTimeWidth()), 0, value, 6, 2);
        System.arraycopy(u16Bytes(prefs.getTimeHeight()), 0, value, 8, 2);
        return frame(GROUP_SETTINGS, KEY_SCREEN_SETTING, value);
    }
}
