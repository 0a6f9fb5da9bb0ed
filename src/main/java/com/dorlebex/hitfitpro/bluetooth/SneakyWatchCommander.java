/*
 * Drives a second watch protocol. Each overridden handler method reads the user profile, alarms
 * from the database or stored preferences, turns them into arguments for the command factory
 * singleton, and sends the resulting bytes through the Bluetooth manager singleton's sendCMD
 * (messages go out as a list of byte arrays). Times are stored as half-hour slot indices and split
 * into hour and minute with /2 and %2*30. End slots get +1 or +2 added before the split. Alarm and
 * schedule syncing always write five slots. queryFlag and disableFlag resend the whole user
 * profile after the superclass runs.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.DefaultFlags;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.weather.WeatherCodeMap;
import com.dorlebex.hitfitpro.weather.model.WeatherForecastEntity;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;
import com.neoon.blesdk.encapsulation.cmd.SNCMD;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SneakyWatchCommander extends BluetoothDataHandler {

    @Override
    public void setUserInfo(String address) {
        // The step goal is read even when there is no user, but nothing is sent in that case.
        int stepGoal = DatabaseManager.getInstance().getDailyStepGoal();
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        if (user != null) {
            boolean isImperial = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.IS_IMPERIAL
                    , DefaultFlags.IMPERIAL_DEFAULT);
            boolean isFahrenheit = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.IS_FAHRENHEIT
                    , DefaultFlags.FAHRENHEIT_DEFAULT);
            // The birth year comes from formatting the birthday as yyyy-MM-dd and passing index 0
            // of that string to parseDatePart.
            int birthdayYear = DateUtils.parseDatePart(DateUtils.formatDate(user.getBirthday().getTime(),
                    "yyyy-MM-dd"), 0);

            // TIMEFORMAT defaults to false, so when no value is stored the time-mode argument is
            // 1.
            boolean is24mode = PrefsStore.getBoolean(HitFitApplication.getInstance()
                    , "TIMEFORMAT", false);

            int mYear = DateUtils.getYear(DateUtils.getCurrentDate());//用当前的时间戳，减去出生年月

            // Age counts calendar years only: someone born in year Y counts as current year minus
            // Y for the whole year, whether or not the birthday has passed.
            int age = mYear - birthdayYear;
            Log.d("acmefit019", "setPersonalInfo: " + age);
            // Gender true sends 1 and false sends 2. Any age below 10 is raised to 10 before
            // sending.
            byte[] one = SNCMD.getInstance().setDeviceUserInfo(user.getGender() ?
                            1 : 2,
                    age < 10 ? 10 : age, user.getHeight()
                    , user.getWeight(), 1, is24mode ? 0 : 1,
                    isImperial ? 1 : 0, isFahrenheit ? 1 : 0, getLanguageCode(), stepGoal);
            Log.d("acmefit019", "setPersonalInfo: "+stepGoal);
            SNBLEManager.getInstance().sendCMD(one);
        }
    }

    /**
     * Supplies the language argument of the profile command that setUserInfo sends.
     */
    private int getLanguageCode() {
        // this build always uses English on the watch
        if ("com.acmefit.brandx2".contains("brandx2")) {
            return 1;
        }

        String language = Locale.getDefault().getLanguage();
        if (language.toUpperCase().contains("EN")) {
            return 1;
        }
        if (language.toUpperCase().contains("ZH")) {
            return 0;
        }

        if (language.toUpperCase().contains("DE")) {
            return 2;
        }

        if (language.toUpperCase().contains("IT")) {
            return 3;
        }
        if (language.toUpperCase().contains("PT")) {
            return 6;
        }
        if (language.toUpperCase().contains("ES")) {
            return 5;
        }
        Log.d("acmefit019", "getLanguage: " + language);
        return 1;
    }


    @Override
    public void refreshStateFor(String address) {
        // Sends the phone's current time in epoch milliseconds as the watch time; the address is
        // not read.
        byte[] one = SNCMD.getInstance().setDeviceTime(System.currentTimeMillis());
        SNBLEManager.getInstance().sendCMD(one);
    }

    @Override
    public void startFirmwareUpdate() {

        // Five data requests go out in a fixed order: real-time sport data first, then history for
        // sport, heart rate, sleep and sport mode.
        byte[] two = SNCMD.getInstance().getRealTimeSportData();
        SNBLEManager.getInstance().sendCMD(two);

        byte[] three = SNCMD.getInstance().getHistorySportData();
        SNBLEManager.getInstance().sendCMD(three);

        byte[] four = SNCMD.getInstance().getHistoryHeartRateData();
        SNBLEManager.getInstance().sendCMD(four);

        byte[] five = SNCMD.getInstance().getHistorySleepData();
        SNBLEManager.getInstance().sendCMD(five);

        byte[] six = SNCMD.getInstance().getHistorySportModelData();
        SNBLEManager.getInstance().sendCMD(six);

    }


    @Override
    public void sendPingTo(String address) {
        // The forecast list is read back from preferences. Entry i is sent as day index i, so the
        // first entry goes out as day 0.
        List<WeatherForecastEntity> l = (List<WeatherForecastEntity>) PrefsStore.getObject(HitFitApplication.getInstance(), PrefKeys.WEATHER_FORECAST);
        if (l != null && l.size() > 0) {
            for (int i = 0; i < l.size(); i++) {
                WeatherForecastEntity day = l.get(i);
                // The app's weather code is translated through the map returned by initMap019Mini
                // before it is sent.
                byte[] one = SNCMD.getInstance().setDeviceWeatherInfo(((Integer) WeatherCodeMap.getInstance().initMap019Mini().get(day.getWeatherCode())).intValue(),
                        day.getNowTemp(), day.getMaxTemp(), day.getMinTemp(), i);
                SNBLEManager.getInstance().sendCMD(one);
            }
        }

    }

    @Override
    public void sendRaw(int what, Object... arguments) {
        // Any exception, such as a non-String argument failing its cast, is caught and printed, so
        // a bad call sends nothing further.
        try {

            // The do-not-disturb values are read for every message type, but only case 1 uses
            // them.
            boolean disturb = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.DISTURB_ENABLE, false);
            int disturbStartTime = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DISTURB_START, 0);
            int disturbEndTime = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DISTURB_END, 0) + 1;

            // At least two arguments are needed, title first and then message; with fewer, nothing
            // is sent.
            if (arguments.length > 1) {
                String title = (String) arguments[0];
                String msg = (String) arguments[1];
                // A value of 0 is sent as a call message, 1 as an SMS and 2 as an app message; any
                // other value sends nothing.
                switch (what) {
                    case 0: {
                        List<byte[]> one = SNCMD.getInstance().setCallMessage(title, msg);
                        SNBLEManager.getInstance().sendCMD(one);
                    }
                    break;
                    case 1: {

                        // SMS is suppressed inside the do-not-disturb window (stored as half-hour slots)
                        if (disturb) {
                            Calendar calendar = Calendar.getInstance();


                            int cHour = calendar.get(Calendar.HOUR_OF_DAY);
                            int cMinute = calendar.get(Calendar.MINUTE);

                            int current = cHour * 60 + cMinute;

                            // Slots become minutes of the day. A start of 44 is 1320 (22:00), and
                            // a stored end of 13 plus 1 is 14, which is 420 (07:00). At 23:15 the
                            // current value, 1395, is at least 1320, so the SMS is dropped. At
                            // 12:00 the value, 720, falls in neither range, so the SMS is sent.
                            int start = disturbStartTime * 30;
                            int end = disturbEndTime * 30;
                            // A window whose start is after its end, as in 22:00 to 07:00, runs
                            // over midnight.
                            if (start <= end ? current >= start && current <= end : current >= start || current <= end) {
                                // Returning here drops the SMS; it is not queued or sent later.
                                return;
                            }

                        }

                        List<byte[]> one = SNCMD.getInstance().setSMSMessage(title, msg);
                        SNBLEManager.getInstance().sendCMD(one);
                    }
                    break;
                    case 2: {
                        List<byte[]> one = SNCMD.getInstance().setAppMessage(title, msg);
                        SNBLEManager.getInstance().sendCMD(one);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void findDevice() {
        // Always sends the find status as true.
        byte[] twelve = SNCMD.getInstance().setFindDeviceStatus(true);
        SNBLEManager.getInstance().sendCMD(twelve);
    }

    @Override
    public void setCameraMode(boolean enable) {
        byte[] one = SNCMD.getInstance().setCameraModeStatus(enable);
        SNBLEManager.getInstance().sendCMD(one);
    }

    @Override
    public void queryFlag(boolean enable) {
        // After the superclass runs, the full profile is resent; it carries both unit flags read
        // from preferences.
        super.queryFlag(enable);
        setUserInfo("");
    }

    @Override
    public void sendPing() {
        // TURN_WRIST_LIGHT defaults to true and is the only argument of this config command that
        // comes from preferences; the others are fixed.
        boolean wristLightOn = PrefsStore.getBoolean(HitFitApplication.getInstance(), "TURN_WRIST_LIGHT", true);
        byte[] one = SNCMD.getInstance().setDeviceConfigInfo(true, wristLightOn, false, true, true, 1);
        SNBLEManager.getInstance().sendCMD(one);
    }


    @Override
    public void disableFlag(boolean enable) {
        super.disableFlag(enable);
        setUserInfo("");
    }

    @Override
    public void setObject(Object object) {
        super.setObject(object);
        // The reminder interval defaults to 30 when nothing is stored.
        int sedentaryLongInterval = PrefsStore.getInt(HitFitApplication.getInstance().getApplicationContext(),
                PrefKeys.SEDENTARY_INTERVAL, 30);


        int sedentaryStart = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SEDENTARY_START, 0);
        // The stored end slot gets +2: a stored 35 becomes 37, which is sent as 18:30 (37/2 = 18,
        // 37%2*30 = 30).
        int sedentaryEnd = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SEDENTARY_END, 0) + 2;


        boolean[] sedentaryDays = (boolean[]) PrefsStore.getObject(HitFitApplication.getInstance(),
                PrefKeys.SEDENTARY_WEEKS);
        boolean sedentaryEnable = PrefsStore.getBoolean(HitFitApplication.getInstance().getApplicationContext(),
                PrefKeys.SEDENTARY_ENABLE, false);

        // Missing day settings become seven false flags, so the command still receives a full
        // week.
        if (sedentaryDays == null) {
            sedentaryDays = new boolean[]{false, false, false, false, false, false, false};
        }
        byte[] sedentary = SNCMD.getInstance().setSedentaryReminderInfo(sedentaryEnable, sedentaryDays
                , sedentaryStart / 2, (sedentaryStart % 2) * 30, sedentaryEnd / 2, (sedentaryEnd % 2) * 30
                , sedentaryLongInterval);
        SNBLEManager.getInstance().sendCMD(sedentary);
        for (boolean b : sedentaryDays) {
            Log.d("watchio019mini", b + "");
        }
        Log.d("watchio019mini", "sedentary start =\t" + sedentaryStart);
        Log.d("watchio019mini", "sedentary end =\t" + sedentaryEnd);
        Log.d("watchio019mini", "open =\t" + sedentaryEnable);
        Log.d("watchio019mini", "start hour =\t" + sedentaryStart / 2);
        Log.d("watchio019mini", "start minute =\t" + (sedentaryStart % 2) * 30);
        Log.d("watchio019mini", "end hour =\t" + sedentaryEnd / 2);
        Log.d("watchio019mini", "end minute =\t" + (sedentaryEnd % 2) * 30);
        Log.d("watchio019mini", "frequency =\t" + sedentaryLongInterval);

    }

    @Override
    public void syncAlarms(Object object) {
        // Five alarm slots are written every time. The first five enabled alarms fill slots 0 to 4
        // in list order. Each remaining slot is sent disabled at 00:00 with no days, which
        // overwrites what the watch held there. Alarms past the fifth are not sent.
        List<Alarm2> l = DatabaseManager.getInstance().getEnabledAlarms();
        for (int i = 0; i < 5; i++) {
            boolean[] weeks = new boolean[7];

            if (l.size() > i) {
                Alarm2 remind = l.get(i);
                char[] chars = remind.getRepeat().toCharArray();
                // Character i of the repeat string becomes weeks[i], with '1' meaning true; unlike
                // KctDeviceCommander, the pattern is not rotated here.
                for (int ii = 0; ii < chars.length; ii++) {
                    weeks[ii] = String.valueOf(chars[ii]).equals("1");
                }


                // The reminder time is split as seconds of the day: 27000 gives 7:30.
                int hour = (int) (remind.getReminderTime() / 3600);
                int minute = (int) ((remind.getReminderTime() % 3600) / 60);
                byte[] alarm = SNCMD.getInstance().setAlarmReminderInfo(remind.getStatus(), i, weeks
                        , hour, minute, 0);
                SNBLEManager.getInstance().sendCMD(alarm);
            } else {
                byte[] alarm = SNCMD.getInstance().setAlarmReminderInfo(false, i, weeks
                        , 0, 0, 0);
                SNBLEManager.getInstance().sendCMD(alarm);
            }
        }
    }

    @Override
    public void openConnection() {
        boolean[] weeks = (boolean[]) PrefsStore.getObject(HitFitApplication.getInstance(),
                PrefKeys.DRINK_WEEKS);
        boolean enable = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.DRINK_ENABLE
                , true);
        int startTime = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DRINK_START, 0);
        // The stored end slot gets +2 here as well: a stored 40 becomes 42, sent as 21:00.
        int endTime = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DRINK_END, 0) + 2;
        int interval = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DRINK_INTERVAL,
                30);
        if (weeks == null) {
            weeks = new boolean[]{false, false, false, false, false, false, false};
        }
        byte[] bytes = SNCMD.getInstance().setDrinkReminderInfo(enable, weeks, startTime / 2, (startTime % 2) * 30, endTime / 2, (endTime % 2) * 30, interval);
        SNBLEManager.getInstance().sendCMD(bytes);
        for (boolean b : weeks) {
            Log.d("watchio019mini", b + "");
        }
        Log.d("watchio019mini", "WATER start =\t" + startTime);
        Log.d("watchio019mini", "WATER end =\t" + endTime);
        Log.d("watchio019mini", "WATER open =\t" + enable);
        Log.d("watchio019mini", "WATER frequency =\t" + interval);
    }

    @Override
    public void registerListener() {
        // The window defaults to off. A stored end of 13 plus 1 gives slot 14, which is sent as
        // 7:00.
        boolean disturb = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.DISTURB_ENABLE, false);
        int disturbStartTime = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DISTURB_START, 0);
        int disturbEndTime = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DISTURB_END, 0) + 1;
        // stored times are half-hour slots
        byte[] data = SNCMD.getInstance().setDeviceNightModeInfo(disturb, disturbStartTime / 2,
                (disturbStartTime % 2) * 30,
                disturbEndTime / 2
                , (disturbEndTime % 2) * 30);
        SNBLEManager.getInstance().sendCMD(data);
    }

    @Override
    public void syncSchedules() {
        // The inactive alarms from the database become schedule entries, using the same five fixed
        // slots as syncAlarms.
        List<Alarm2> l = DatabaseManager.getInstance().findInactiveAlarms();
        for (int i = 0; i < 5; i++) {
            if (l.size() > i) {
                Alarm2 r = l.get(i);
                byte[] data = SNCMD.getInstance().setScheduleReminderInfo(r.getStatus(), i,
                        DateUtils.formatTimestamp(r.getReminderTime() * 1000, "yyyy-MM-dd HH:mm"), 0);
                SNBLEManager.getInstance().sendCMD(data);
            } else {
                // Unused slots are sent with status true and a fixed date string, whereas
                // syncAlarms sends its unused slots with false.
                byte[] data = SNCMD.getInstance().setScheduleReminderInfo(true, i,
                        "1970-01-01 0:0", 0);
                SNBLEManager.getInstance().sendCMD(data);
            }
        }
    }

    @Override
    public void startSync() {
        // Sends one device-info request.
        byte[] data = SNCMD.getInstance().getDeviceInfo();
        SNBLEManager.getInstance().sendCMD(data);
    }

}
