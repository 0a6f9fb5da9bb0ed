// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// builds the command packets the app sends to the watch. A packet is UTF-8 text: the builder's name,
// then its arguments, split by SEPARATOR (booleans as 1/0, a week of days as seven 1/0 digits).
package com.neoon.blesdk.encapsulation.cmd;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class SNCMD {

    public static final String SEPARATOR = "\u001F";

    private static SNCMD instance;

    public static synchronized SNCMD getInstance() {
        if (instance == null) {
            instance = new SNCMD();
        }
        return instance;
    }

    /** Splits a packet back into its fields, the builder's name first (for the device side). */
    public static String[] fields(byte[] packet) {
        return new String(packet, StandardCharsets.UTF_8).split(SEPARATOR, -1);
    }

    private static byte[] command(String name, Object... arguments) {
        StringBuilder text = new StringBuilder(name);
        for (Object argument : arguments) {
            text.append(SEPARATOR);
            if (argument instanceof Boolean) {
                text.append((Boolean) argument ? '1' : '0');
            } else if (argument instanceof boolean[]) {
                for (boolean day : (boolean[]) argument) {
                    text.append(day ? '1' : '0');
                }
            } else {
                text.append(argument);
            }
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getDeviceInfo() {
        return command("getDeviceInfo");
    }

    public byte[] getRealTimeSportData() {
        return command("getRealTimeSportData");
    }

    public byte[] getHistorySportData() {
        return command("getHistorySportData");
    }

    public byte[] getHistoryHeartRateData() {
        return command("getHistoryHeartRateData");
    }

    public byte[] getHistorySleepData() {
        return command("getHistorySleepData");
    }

    public byte[] getHistorySportModelData() {
        return command("getHistorySportModelData");
    }

    public byte[] setDeviceTime(long timeMillis) {
        return command("setDeviceTime", timeMillis);
    }

    public byte[] setDeviceRestart() {
        return command("setDeviceRestart");
    }

    /** sex 1 male / 2 female; timeFormat 0 = 24 h, 1 = 12 h; imperial and fahrenheit 1 when on. */
    public byte[] setDeviceUserInfo(int sex, int age, float height, float weight, int flag, int timeFormat,
                                    int imperial, int fahrenheit, int language, int stepGoal) {
        return command("setDeviceUserInfo", sex, age, height, weight, flag, timeFormat, imperial, fahrenheit, language, stepGoal);
    }

    /** day 0 is today, 1 tomorrow, and so on. */
    public byte[] setDeviceWeatherInfo(int weatherCode, int nowTemp, int maxTemp, int minTemp, int day) {
        return command("setDeviceWeatherInfo", weatherCode, nowTemp, maxTemp, minTemp, day);
    }

    public byte[] setFindDeviceStatus(boolean on) {
        return command("setFindDeviceStatus", on);
    }

    public byte[] setCameraModeStatus(boolean on) {
        return command("setCameraModeStatus", on);
    }

    public byte[] setHeartRateStatus(boolean measuring) {
        return command("setHeartRateStatus", measuring);
    }

    public byte[] setBloodPressureStatus(boolean measuring) {
        return command("setBloodPressureStatus", measuring);
    }

    public byte[] setBloodOxygenStatus(boolean measuring) {
        return command("setBloodOxygenStatus", measuring);
    }

    public byte[] setDeviceConfigInfo(boolean option1, boolean wristLight, boolean option3, boolean option4,
                                      boolean option5, int level) {
        return command("setDeviceConfigInfo", option1, wristLight, option3, option4, option5, level);
    }

    /** weeks holds seven days; interval in minutes. */
    public byte[] setSedentaryReminderInfo(boolean enable, boolean[] weeks, int startHour, int startMinute,
                                           int endHour, int endMinute, int interval) {
        return command("setSedentaryReminderInfo", enable, weeks, startHour, startMinute, endHour, endMinute, interval);
    }

    public byte[] setDrinkReminderInfo(boolean enable, boolean[] weeks, int startHour, int startMinute,
                                       int endHour, int endMinute, int interval) {
        return command("setDrinkReminderInfo", enable, weeks, startHour, startMinute, endHour, endMinute, interval);
    }

    /** index is the alarm slot. */
    public byte[] setAlarmReminderInfo(boolean enable, int index, boolean[] weeks, int hour, int minute, int mode) {
        return command("setAlarmReminderInfo", enable, index, weeks, hour, minute, mode);
    }

    public byte[] setDeviceNightModeInfo(boolean enable, int startHour, int startMinute, int endHour, int endMinute) {
        return command("setDeviceNightModeInfo", enable, startHour, startMinute, endHour, endMinute);
    }

    /** index is the schedule slot; dateTime is "yyyy-MM-dd HH:mm". */
    public byte[] setScheduleReminderInfo(boolean enable, int index, String dateTime, int mode) {
        return command("setScheduleReminderInfo", enable, index, dateTime, mode);
    }

    public List<byte[]> setCallMessage(String title, String message) {
        return Collections.singletonList(command("setCallMessage", title, message));
    }

    public List<byte[]> setSMSMessage(String title, String message) {
        return Collections.singletonList(command("setSMSMessage", title, message));
    }

    public List<byte[]> setAppMessage(String title, String message) {
        return Collections.singletonList(command("setAppMessage", title, message));
    }
}
