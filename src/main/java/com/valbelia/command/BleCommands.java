/*
 * Builds command packets as byte arrays through static builders for settings and requests. Each
 * builder reads its arguments, often from a Map where a missing or wrongly typed value falls back
 * to a default, and packs them into a payload. It wraps the payload with
 * L2Packet.buildFrame(command, key, payload), prepends the 8-byte header from
 * PacketHeader.buildPacket, and returns the header followed by the frame. All builders draw from
 * one shared sequence counter, so each call that returns a packet consumes one number.
 * buildUserProfile also writes the static weight and height fields and stores the profile through
 * CommandUtils.savePreference.
 */
package com.valbelia.command;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BleCommands {
    /**
     * Together with height, overwritten by buildUserProfile with the values it encodes; both keep
     * their initial values until that method runs.
     */
    public static int weight = 170;
    public static int height = 60;
    /**
     * Shared by every builder; getAndIncrement gives each built packet a distinct number even
     * across threads. The header stores only the low 16 bits, so 65536 and 0 produce the same two
     * header bytes.
     */
    private static AtomicInteger sequence = new AtomicInteger();

    /**
     * Encodes the current local date and time as six bytes (two-digit year, month, day, hour,
     * minute, second) under command 2, key 32.
     */
    public static byte[] buildTimeSync() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 gives the usual 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // year % 100 keeps only the last two digits, so the first byte is always 0 to 99.
        byte[] babyValue = {(byte) (year % 100), (byte) month, (byte) day, (byte) hour, (byte) minute, (byte) second};
        // Command 2 and key 32 land in frame bytes 0 and 2; this six-byte payload gives length
        // bytes 0x00, 0x06, for an 11-byte frame.
        byte[] frame = new L2Packet().buildFrame((byte) 2, (byte) 32, babyValue);
        new PacketHeader();
        // Header first, frame second: buildPacket computes the header's length and checksum over
        // exactly this frame, so the frame must not change after this call.
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Sends one byte under command 4, key 70; only the low 8 bits of value survive the cast, so
     * 256 is sent as 0.
     */
    public static byte[] buildSingleByte(int value) {
        byte[] frame = new L2Packet().buildFrame((byte) 4, (byte) 70, new byte[]{(byte) value});
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Sends value1 then value2, each cut to its low 8 bits, under command 2, key 1.
     */
    public static byte[] buildTwoBytes(int value1, int value2) {
        byte[] frame = new L2Packet().buildFrame((byte) 2, (byte) 1, new byte[]{(byte) value1, (byte) value2});
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Parses a dash-separated string into up to six numeric fields and sends them after index
     * under command 10, key 160. Three parts with year 2015, month 05 and day 20 yield {index, 15,
     * 5, 20, 0, 0, 0}. A non-numeric part makes Integer.parseInt throw NumberFormatException, and
     * a null string throws on contains.
     */
    public static byte[] buildBirthday(int index, String birthday) {
        // Without any dash the method builds nothing, returns null and leaves the sequence counter
        // untouched.
        if (birthday.contains("-")) {
            String[] birthdaySplit = birthday.split("-");
            int year = 0;
            if (birthdaySplit.length >= 1) {
                // The year is sent as an offset from 2000, so 2015 becomes 15; the length checks
                // let short strings leave later fields at 0.
                year = Integer.parseInt(birthdaySplit[0]) - 2000;
            }
            int month = 0;
            if (birthdaySplit.length >= 2) {
                month = Integer.parseInt(birthdaySplit[1]);
            }
            int day = 0;
            if (birthdaySplit.length >= 3) {
                day = Integer.parseInt(birthdaySplit[2]);
            }
            // The last three bytes are the hour, minute and second of a "yyyy-MM-dd-HH-mm-ss"
            // string, read from parts 3, 4 and 5; each stays 0 when its part is missing.
            int year1 = 0;
            if (birthdaySplit.length >= 4) {
                year1 = Integer.parseInt(birthdaySplit[3]);
            }
            int month1 = 0;
            if (birthdaySplit.length >= 5) {
                month1 = Integer.parseInt(birthdaySplit[4]);
            }
            int day1 = 0;
            if (birthdaySplit.length >= 6) {
                day1 = Integer.parseInt(birthdaySplit[5]);
            }
            // Seven bytes in order: index, year offset, month, day, then the three extra fields,
            // each int cut to its low 8 bits.
            byte[] arrayOfByte = new byte[]{(byte) index, (byte) year, (byte) month, (byte) day, (byte) year1, (byte) month1, (byte) day1};
            byte[] frame = new L2Packet().buildFrame((byte) 10, (byte) 160, arrayOfByte);
            new PacketHeader();

            return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
        }
        return null;
    }

    /**
     * Packs five bytes under command 2, key 39: type, on1 as 1 or 0, the low 8 bits of interval,
     * on2 as 1 or 0, and a fixed trailing 1. buildTimeFormat reuses it with the language code as
     * type.
     */
    public static byte[] buildReminder(int type, boolean on1, int interval, boolean on2) {
        byte[] tmp = {(byte) type, (byte) (on1 ? 1 : 0), (byte) interval, (byte) (on2 ? 1 : 0), (byte) 1};
        byte[] frame = new L2Packet().buildFrame((byte) 2, (byte) 39, tmp);
        new PacketHeader();

        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Delegates unchanged to buildToggles, so both produce the same packet layout and each call
     * uses one sequence number.
     */
    public static byte[] buildSwitches(int key, boolean on, boolean b) {
        return buildToggles(key, on, b);
    }

    /**
     * Reads the system 12/24-hour setting and sends it through buildReminder together with
     * getLanguageCode, interval 60 and on2 false.
     */
    public static byte[] buildTimeFormat(Context context) {
        String use24String = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        Log.d("language", CommandUtils.getLanguage());
        // An unset or empty setting is treated as "24".
        if (TextUtils.isEmpty(use24String)) {
            use24String = "24";
        }
        // The flag is true only when the setting string is exactly "12"; "24" and any other value
        // give false, sent as byte 0.
        boolean isUse24 = use24String.equals("12");
        // Resulting payload: {language code, 1 or 0, 60, 0, 1}.
        return buildReminder(getLanguageCode(), isUse24, (int) 60, false);
    }

    /**
     * Encodes sex, age, height, weight and a three-byte step goal under command 2, key 35, after
     * first storing those values in the static fields and preferences. A null map returns null
     * before anything is stored.
     */
    public static byte[] buildUserProfile(Context context, Map<String, Object> params) {
        if (params == null) {
            return null;
        }

        // Defaults used for any key that is missing or whose value is not an Integer.
        int sex = 1, userweight = 60, userheight = 170, age = 18, goal = 10000;
        Object paramSex = params.get("sex");
        // The instanceof Integer test means a Long, Double or String value is ignored and the
        // default kept; weight given as 70L leaves 60.
        if (paramSex instanceof Integer) {
            sex = (int) paramSex;
        }
        Object paramWeight = params.get("weight");
        if (paramWeight instanceof Integer) {
            userweight = (int) paramWeight;
        }
        Object paramHeight = params.get("height");
        if (paramHeight instanceof Integer) {
            userheight = (int) paramHeight;
        }
        Object paramAge = params.get("age");
        if (paramAge instanceof Integer) {
            age = (int) paramAge;
        }
        Object paramGoal = params.get("goal");
        if (paramGoal instanceof Integer) {
            goal = (int) paramGoal;
        }

        // Goal goes out little-endian in three bytes plus a zero pad: 10000 (0x2710) becomes 0x10,
        // 0x27, 0x00, then 0. Height, weight and age keep only their low 8 bits, so 170 is sent as
        // 0xAA.
        byte[] params2 = {(byte) sex, (byte) age, (byte) userheight, (byte) userweight, (byte) (goal & 0xff), (byte) (goal >> 8 & 0xff), (byte) (goal >> 16 & 0xff), (byte) 0};

        // These fields and the preferences below are updated when the packet is built, before the
        // caller sends it, so they reflect what was encoded rather than any device reply.
        weight = userweight;
        height = userheight;
        CommandUtils.savePreference(context, "height", userheight);
        CommandUtils.savePreference(context, "weight", userweight);
        CommandUtils.savePreference(context, "age", age);
        CommandUtils.savePreference(context, "sex", sex);
        CommandUtils.savePreference(context, "goal", goal);
        byte[] frame = new L2Packet().buildFrame((byte) 2, (byte) 35, params2);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Fills five fixed 5-byte slots from the list and sends all 25 bytes under command 2, key 33.
     * A null list, or a null entry among the first five, throws NullPointerException.
     */
    public static byte[] buildAlarms(List<HashMap<String, Object>> alarms) {
        // Slots without an alarm stay all zero, so an empty list still sends 25 zero bytes.
        byte[] value = new byte[25];
        int len = alarms.size();
        // Entries after the fifth are ignored.
        if (alarms.size() >= 5) {
            len = 5;
        }
        for (int i = 0; i < len; i++) {
            Map<String, Object> alarm = alarms.get(i);
            boolean enable = false;
            Object paramEnable = alarm.get("enable");
            if (paramEnable instanceof Boolean) {
                enable = (boolean) paramEnable;
            }
            int hour = 9;
            Object paramHour = alarm.get("hour");
            if (paramHour instanceof Integer) {
                hour = (int) paramHour;
            }
            int minute = 0;
            Object paramMinute = alarm.get("minute");
            if (paramMinute instanceof Integer) {
                minute = (int) paramMinute;
            }
            int repeat = 0;
            Object paramRepeat = alarm.get("repeat");
            if (paramRepeat instanceof Integer) {
                repeat = (int) paramRepeat;
            } else if (paramRepeat instanceof String) {
                repeat = CommandUtils.parseRepeat((String) paramRepeat);
            }

            int type = 0;
            Object paramType = alarm.get("type");
            if (paramType instanceof Integer) {
                type = (int) paramType;
            }

            // Slot i starts at i*5; for example, alarm 2 fills bytes 10 to 14 with hour, minute,
            // repeat, type and enable.
            int pos = i * 5;
            value[pos] = (byte) hour;
            value[pos + 1] = (byte) minute;
            value[pos + 2] = (byte) repeat;
            value[pos + 3] = (byte) type;
            value[pos + 4] = (byte) (enable ? 1 : 0);
        }

        byte[] frame = new L2Packet().buildFrame((byte) 2, (byte) 33, value);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Encodes a sleep-monitor schedule in eight bytes under command 2, key 37; a null map returns
     * null without using a sequence number.
     */
    public static byte[] buildSleepMonitor(Map<String, Object> data) {
        if (data == null) {
            return null;
        }

        boolean enable = false;
        Object paramEnable = data.get("enable");
        if (paramEnable instanceof Boolean) {
            enable = (boolean) paramEnable;
        }
        int start = 0;
        Object paramStart = data.get("start");
        if (paramStart instanceof Integer) {
            start = (int) paramStart;
        }
        int end = 0;
        Object paramEnd = data.get("end");
        if (paramEnd instanceof Integer) {
            end = (int) paramEnd;
        }
        int repeat = 0;
        Object paramRepeat = data.get("repeat");
        if (paramRepeat instanceof Integer) {
            repeat = (int) paramRepeat;
        } else if (paramRepeat instanceof String) {
            repeat = CommandUtils.parseRepeat((String) paramRepeat);
        }
        // Missing or non-Integer threshold and time become 0.
        int threshold = data.get("threshold") instanceof Integer ? (int) data.get("threshold") : 0;
        int time = data.get("time") instanceof Integer ? (int) data.get("time") : 0;

        // start, end and repeat keep their low 8 bits. time and threshold are little-endian
        // 16-bit, so time 480 (0x1E0) is sent as 0xE0, 0x01, and any bits above 16 are dropped by
        // the byte cast.
        byte[] params = {(byte) (enable ? 1 : 0), (byte) start, (byte) end, (byte) repeat, (byte) (time & 0xff), (byte) (time >> 8), (byte) (threshold & 0xff), (byte) (threshold >> 8)};
        byte[] frame = new L2Packet().buildFrame((byte) 2, (byte) 37, params);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Picks one of three weather layouts. If any map has a "city" key, the detailed layout is
     * used; otherwise, if any map has "curTem", the current layout; otherwise, the plain forecast.
     * Only the presence of the key counts, not its type or value.
     */
    public static byte[] buildWeather(Map<String, Object>... weatherData) {
        boolean isDetailed = false;
        boolean isCurrent = false;

        // Passing no maps at all returns null.
        if (null == weatherData || weatherData.length <= 0) {
            return null;
        }

        // Each element is dereferenced here, so every map passed must be non-null or a
        // NullPointerException is thrown.
        for (Map<String, Object> map : weatherData) {
            if (map.containsKey("city")) {
                isDetailed = true;
                break;
            }
        }
        if (isDetailed) {
            return buildWeatherDetailed(weatherData);
        }

        for (Map<String, Object> map : weatherData) {
            if (map.containsKey("curTem")) {
                isCurrent = true;
                break;
            }
        }
        if (isCurrent) {
            return buildWeatherCurrent(weatherData);
        }

        // Reached only when no map has either key.
        return buildWeatherForecast(weatherData);
    }

    /**
     * Request with no payload under command 1, key 18: buildFrame writes length 0, and the packet
     * is 8 header bytes plus 5 frame bytes.
     */
    public static byte[] buildRequestInfo() {
        byte[] frame = new L2Packet().buildFrame((byte) 1, (byte) 18, null);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * One byte under command 6, key 101, holding the low 8 bits of value.
     */
    public static byte[] buildGoalByte(int value) {
        byte[] frame = new L2Packet().buildFrame((byte) 6, (byte) 101, new byte[]{(byte) value});
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Sends type followed by the bytes CommandUtils.stringToBytes returns for text, under command
     * 6, key 96.
     */
    public static byte[] buildText(int type, String text) {
        byte[] t = CommandUtils.stringToBytes(text);
        // The payload is one byte longer than the text bytes, to hold type at index 0.
        byte[] params = new byte[t.length + 1];
        params[0] = (byte) type;
        System.arraycopy(t, 0, params, 1, t.length);
        byte[] frame = new L2Packet().buildFrame((byte) 6, (byte) 96, params);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Three bytes under command 4, key 74: key cut to 8 bits, then on and b each as 1 or 0.
     */
    public static byte[] buildToggles(int key, boolean on, boolean b) {
        byte[] value = {(byte) key, (byte) (on ? 1 : 0), (byte) (b ? 1 : 0)};
        byte[] frame = new L2Packet().buildFrame((byte) 4, (byte) 74, value);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Encodes an enable flag, start and end hour and minute, repeat and a 16-bit interval under
     * command 2, key 40; a null map returns null.
     */
    public static byte[] buildSedentary(Map<String, Object> params) {
        if (params == null) {
            return null;
        }

        boolean enable = false;
        Object paramEnable = params.get("enable");
        if (paramEnable instanceof Boolean) {
            enable = (boolean) paramEnable;
        }
        int startHour = 0;
        Object paramStartHour = params.get("startHour");
        if (paramStartHour instanceof Integer) {
            startHour = (int) paramStartHour;
        }
        int startMin = 0;
        Object paramStartMin = params.get("startMin");
        if (paramStartMin instanceof Integer) {
            startMin = (int) paramStartMin;
        }
        int endHour = 0;
        Object paramEndHour = params.get("endHour");
        if (paramEndHour instanceof Integer) {
            endHour = (int) paramEndHour;
        }
        int endMin = 0;
        Object paramEndMin = params.get("endMin");
        if (paramEndMin instanceof Integer) {
            endMin = (int) paramEndMin;
        }
        int repeat = 0;
        Object paramRepeat = params.get("repeat");
        if (paramRepeat instanceof Integer) {
            repeat = (int) paramRepeat;
        } else if (paramRepeat instanceof String) {
            repeat = CommandUtils.parseRepeat((String) paramRepeat);
        }

        int interval = 0;
        Object paramInterval = params.get("interval");
        if (paramInterval instanceof Integer) {
            interval = (int) paramInterval;
        }

        // Interval is little-endian: 90 gives 0x5A, 0x00 and 300 gives 0x2C, 0x01.
        byte[] value = {(byte) (enable ? 1 : 0), (byte) startHour, (byte) startMin, (byte) endHour, (byte) endMin, (byte) repeat, (byte) (interval & 0xff), (byte) (interval >> 8)};
        byte[] frame = new L2Packet().buildFrame((byte) 2, (byte) 40, value);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Three bytes per map (low, high, code) under command 3, key 48, with no limit on the number
     * of days.
     */
    private static byte[] buildWeatherForecast(Map<String, Object>... weatherData) {
        if (weatherData == null || weatherData.length <= 0) {
            return null;
        }

        int max = weatherData.length;
        byte[] params = new byte[max * 3];
        for (int i = 0; i < max; i++) {
            // Null maps keep their three zero bytes, so each day's position stays tied to its
            // array index.
            if (weatherData[i] != null) {
                Map<String, Object> dailyData = weatherData[i];
                int lowTem = 0;
                Object paramLow = dailyData.get("lowTem");
                if (paramLow instanceof Integer) {
                    lowTem = (int) paramLow;
                }
                int highTem = 0;
                Object paramHigh = dailyData.get("highTem");
                if (paramHigh instanceof Integer) {
                    highTem = (int) paramHigh;
                }
                int code = 0;
                Object paramCode = dailyData.get("code");
                if (paramCode instanceof Integer) {
                    code = (int) paramCode;
                }

                int pos = i * 3;
                params[pos] = (byte) lowTem;
                params[pos + 1] = (byte) highTem;
                params[pos + 2] = (byte) code;
            }
        }
        byte[] frame = new L2Packet().buildFrame((byte) 3, (byte) 48, params);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Payload-less request under command 5, key 80.
     */
    public static byte[] buildRequestStatus() {
        byte[] frame = new L2Packet().buildFrame((byte) 5, (byte) 80, null);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Encodes a quiet period (enable, start hour, start minute, end hour, end minute) as five
     * bytes under command 6, key 100; a null map returns null.
     */
    public static byte[] buildNotDisturb(Map<String, Object> data) {
        if (data == null) {
            return null;
        }
        boolean enable = false;
        Object paramEnable = data.get("enable");
        if (paramEnable instanceof Boolean) {
            enable = (boolean) paramEnable;
        }
        int startHour = 0;
        Object paramStartHour = data.get("startHour");
        if (paramStartHour instanceof Integer) {
            startHour = (int) paramStartHour;
        }
        int startMin = 0;
        Object paramStartMin = data.get("startMin");
        if (paramStartMin instanceof Integer) {
            startMin = (int) paramStartMin;
        }
        int endHour = 0;
        Object paramEndHour = data.get("endHour");
        if (paramEndHour instanceof Integer) {
            endHour = (int) paramEndHour;
        }
        int endMin = 0;
        Object paramEndMin = data.get("endMin");
        if (paramEndMin instanceof Integer) {
            endMin = (int) paramEndMin;
        }

        byte[] params = {(byte) (enable ? 1 : 0), (byte) startHour, (byte) startMin, (byte) endHour, (byte) endMin};
        byte[] frame = new L2Packet().buildFrame((byte) 6, (byte) 100, params);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Like buildWeatherForecast but with four bytes per day, adding a current temperature, under
     * the same command 3, key 48.
     */
    private static byte[] buildWeatherCurrent(Map<String, Object>... weatherData) {
        if (weatherData == null || weatherData.length <= 0) {
            return null;
        }

        int max = weatherData.length;
        byte[] params = new byte[max * 4];
        Integer temp = null;
        // A day without curTem borrows the latest value seen, and days before the first value are
        // back-filled. For days [none, 20, none] the fourth bytes become 20, 20, 20; if no day has
        // curTem, they all stay 0.
        for (int i = 0; i < max; i++) {
            if (weatherData[i] != null) {
                Map<String, Object> dailyData = weatherData[i];
                int lowTem = 0;
                Object paramLow = dailyData.get("lowTem");
                if (paramLow instanceof Integer) {
                    lowTem = (int) paramLow;
                }
                int highTem = 0;
                Object paramHigh = dailyData.get("highTem");
                if (paramHigh instanceof Integer) {
                    highTem = (int) paramHigh;
                }
                int code = 0;
                Object paramCode = dailyData.get("code");
                if (paramCode instanceof Integer) {
                    code = (int) paramCode;
                }

                int curTem = 0;
                Object paramCurTem = dailyData.get("curTem");
                if (paramCurTem instanceof Integer) {
                    curTem = (int) paramCurTem;
                    // first current temperature seen: back-fill the earlier days
                    if (null == temp && i != 0) {
                        for (int j = 0; j < i; j++) {
                            params[j * 4 + 3] = (byte) curTem;
                        }
                    }
                    temp = curTem;
                } else if (null != temp) {
                    curTem = temp;
                }

                int pos = i * 4;
                params[pos] = (byte) lowTem;
                params[pos + 1] = (byte) highTem;
                params[pos + 2] = (byte) code;
                params[pos + 3] = (byte) curTem;
            }
        }
        byte[] frame = new L2Packet().buildFrame((byte) 3, (byte) 48, params);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Payload-less request under command 2, key 46.
     */
    public static byte[] buildRequestDetails() {
        byte[] frame = new L2Packet().buildFrame((byte) 2, (byte) 46, null);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Six bytes under command 9, key 146: enable, start and end times, and interval as a single
     * byte, so an interval of 300 is sent as 44 (0x2C). A null map returns null.
     */
    public static byte[] buildLongSitReminder(Map<String, Object> data) {
        if (data == null) {
            return null;
        }
        boolean enable = false;
        Object paramEnable = data.get("enable");
        if (paramEnable instanceof Boolean) {
            enable = (boolean) paramEnable;
        }
        int startHour = 0;
        Object paramStartHour = data.get("startHour");
        if (paramStartHour instanceof Integer) {
            startHour = (int) paramStartHour;
        }
        int startMin = 0;
        Object paramStartMin = data.get("startMin");
        if (paramStartMin instanceof Integer) {
            startMin = (int) paramStartMin;
        }
        int endHour = 0;
        Object paramEndHour = data.get("endHour");
        if (paramEndHour instanceof Integer) {
            endHour = (int) paramEndHour;
        }
        int endMin = 0;
        Object paramEndMin = data.get("endMin");
        if (paramEndMin instanceof Integer) {
            endMin = (int) paramEndMin;
        }
        int interval = 0;
        Object paramInterval = data.get("interval");
        if (paramInterval instanceof Integer) {
            interval = (int) paramInterval;
        }

        byte[] params = {(byte) (enable ? 1 : 0), (byte) startHour, (byte) startMin, (byte) endHour, (byte) endMin, (byte) interval};
        byte[] frame = new L2Packet().buildFrame((byte) 9, (byte) 146, params);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Builds the fullest weather layout under command 3, key 55. A five-byte prefix holds the
     * two-digit year, month, day, hour and city length. The city bytes follow, then four bytes per
     * day as in buildWeatherCurrent.
     */
    private static byte[] buildWeatherDetailed(Map<String, Object>... weatherData) {
        if (weatherData == null || weatherData.length <= 0) {
            return null;
        }

        int max = weatherData.length;
        // Eight or more maps produce the same 28 bytes of day data as seven.
        byte[] params = new byte[max > 7 ? 28 : max * 4];
        String city = "";
        Long timeMillis = null;
        Integer temp = null;
        // at most 7 days fit into the payload
        for (int i = 0; i < max && i < params.length / 4; i++) {
            if (weatherData[i] != null) {
                Map<String, Object> dailyData = weatherData[i];
                int lowTem = 0;
                Object paramLow = dailyData.get("lowTem");
                if (paramLow instanceof Integer) {
                    lowTem = (int) paramLow;
                }
                int highTem = 0;
                Object paramHigh = dailyData.get("highTem");
                if (paramHigh instanceof Integer) {
                    highTem = (int) paramHigh;
                }
                int code = 0;
                Object paramCode = dailyData.get("code");
                if (paramCode instanceof Integer) {
                    code = (int) paramCode;
                }

                int curTem = 0;
                Object paramCurTem = dailyData.get("curTem");
                if (paramCurTem instanceof Integer) {
                    curTem = (int) paramCurTem;
                    // first current temperature seen: back-fill the earlier days
                    if (null == temp && i != 0) {
                        for (int j = 0; j < i; j++) {
                            params[j * 4 + 3] = (byte) curTem;
                        }
                    }
                    temp = curTem;
                } else if (null != temp) {
                    curTem = temp;
                }
                // The city comes from the first map holding a non-empty String under "city"; later
                // maps cannot replace it.
                if (TextUtils.isEmpty(city)) {
                    Object cityValue = dailyData.get("city");
                    if (cityValue instanceof String) {
                        city = (String) cityValue;
                    }
                }

                // Likewise, the first Long or Integer timeMillis is kept; an Integer is widened to
                // long.
                if (null == timeMillis) {
                    Object timeValue = dailyData.get("timeMillis");
                    if (timeValue instanceof Long) {
                        timeMillis = (Long) timeValue;
                    } else if (timeValue instanceof Integer) {
                        timeMillis = (long) (int) timeValue;
                    }
                }

                int pos = i * 4;
                params[pos] = (byte) lowTem;
                params[pos + 1] = (byte) highTem;
                params[pos + 2] = (byte) code;
                params[pos + 3] = (byte) curTem;
            }
        }
        byte[] cityBytes = CommandUtils.stringToBytes(city);
        // The city is capped at 254 bytes so its length fits in prefix byte 4.
        int cityLen = cityBytes.length > 254 ? 254 : cityBytes.length;
        // For example, cityLen 5 and 3 days give 5 + 5 + 12 = 22 bytes.
        byte[] endArray = new byte[5 + cityLen + params.length];

        Calendar calendar = Calendar.getInstance();
        // Without any timeMillis the prefix uses the current time; either way Calendar applies the
        // default time zone.
        if (timeMillis != null) {
            calendar.setTimeInMillis(timeMillis);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        endArray[0] = (byte) (year % 100);
        endArray[1] = (byte) month;
        endArray[2] = (byte) day;
        endArray[3] = (byte) hour;
        // Day data therefore starts at offset 5 + cityLen; only the first cityLen city bytes are
        // copied.
        endArray[4] = (byte) cityLen;
        System.arraycopy(cityBytes, 0, endArray, 5, cityLen);
        System.arraycopy(params, 0, endArray, 5 + cityLen, params.length);

        byte[] frame = new L2Packet().buildFrame((byte) 3, (byte) 55, endArray);
        new PacketHeader();
        return CommandUtils.concat(PacketHeader.buildPacket(sequence.getAndIncrement(), frame), frame);
    }

    /**
     * Maps a language string to the code used as the first payload byte in buildTimeFormat, with
     * 30 entries numbered 0 to 29. The "TW/HK/MO" code 14 is normally reached through the country
     * check in getLanguageCode.
     */
    private static final Map<String, Integer> languageCodes = new HashMap<String, Integer>() {
        {
            put("zh", 0);
            put("en", 1);
            put("ru", 2);
            put("es", 3);
            put("de", 4);
            put("it", 5);
            put("fr", 6);
            put("pt", 7);
            put("pl", 8);
            put("nl", 9);
            put("el", 10);
            put("tr", 11);
            put("ro", 12);
            put("ja", 13);
            put("TW/HK/MO", 14);
            put("iw", 15);
            put("da", 16);
            put("sr", 17);
            put("sv", 18);
            put("cs", 19);
            put("sk", 20);
            put("hu", 21);
            put("ar", 22);
            put("bg", 23);
            put("th", 24);
            put("uk", 25);
            put("fi", 26);
            put("nb", 27);
            put("hy", 28);
            put("ko", 29);
        }
    };

    /**
     * Returns the code for CommandUtils.getLanguage(). It tries the Chinese special case first,
     * then an exact key, then the first key contained in the string, and otherwise returns
     * languageCodes.size(), which is 30.
     */
    public static int getLanguageCode() {
        String lang = CommandUtils.getLanguage();
        // Checked before the map so that any string containing "zh" is split by country: TW, HK or
        // MO gives 14, and anything else gives 0.
        if (lang.contains("zh")) {
            String country = CommandUtils.getCountry();
            if (country.contains("TW") || country.contains("HK") || country.contains("MO")) {
                return 14;
            }
            return 0;
        }

        // An exact match such as "en" returns 1 without scanning.
        Integer code = languageCodes.get(lang);
        if (code != null) {
            return code;
        }

        // HashMap iteration order is unspecified, so when the string contains more than one key,
        // which code is returned is not fixed by this code.
        for (Map.Entry<String, Integer> entry : languageCodes.entrySet()) {
            if (lang.contains(entry.getKey())) {
                return entry.getValue();
            }
        }

        // 30, one past the highest mapped code, is returned for a language matching no key.
        return languageCodes.size();
    }
}
