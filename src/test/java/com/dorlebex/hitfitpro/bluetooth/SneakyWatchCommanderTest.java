/*
 * Checks what the app sends to a Mini019Watch: the settings pushed on sync, a toggle from the
 * device screen, a schedule from the schedule screens, notifications, an incoming call, and the
 * do-not-disturb rule for SMS. Setup uses Mini019Rig for a clean app and a bound, connected watch.
 * The watch records each command as an array of strings, read back with getSetting by command
 * name, with # and an index for list entries, and with getMessages for texts.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity019Mini;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.WatchScheduleListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.WatchScheduleSettingActivity;
import com.dorlebex.hitfitpro.weather.WeatherCodeMap;
import com.dorlebex.hitfitpro.weather.model.WeatherForecastEntity;
import com.neoon.watch.Mini019Watch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SneakyWatchCommanderTest {
    private Context app;
    private Mini019Watch watch;

    @Before
    public void setUp() throws Exception {
        Mini019Rig.freshApp();
        app = HitFitApplication.getInstance();
        watch = Mini019Rig.boundWatch();
    }

    @After
    public void tearDown() throws Exception {
        Mini019Rig.leave();
    }

    @Test
    public void theSettingsReachTheWatch() {
        PrefsStore.saveBoolean(app, "TIMEFORMAT", true);
        PrefsStore.saveBoolean(app, PrefKeys.IS_IMPERIAL, true);
        PrefsStore.saveBoolean(app, PrefKeys.SEDENTARY_ENABLE, true);
        // Times are saved as half-hour slots: start slots 18, 16 and 44 reach the watch as 9:00,
        // 8:00 and 22:00.
        PrefsStore.saveInt(app, PrefKeys.SEDENTARY_START, 18);
        PrefsStore.saveInt(app, PrefKeys.SEDENTARY_END, 33);
        PrefsStore.saveInt(app, PrefKeys.SEDENTARY_INTERVAL, 60);
        // The seven weekday flags come back as the string 0111110; no weekdays are saved for the
        // drink reminder, so it goes out as 0000000.
        PrefsStore.saveObject(app, PrefKeys.SEDENTARY_WEEKS, new boolean[]{false, true, true, true, true, true, false});
        PrefsStore.saveInt(app, PrefKeys.DRINK_START, 16);
        PrefsStore.saveInt(app, PrefKeys.DRINK_END, 40);
        PrefsStore.saveInt(app, PrefKeys.DRINK_INTERVAL, 90);
        PrefsStore.saveBoolean(app, PrefKeys.DISTURB_ENABLE, true);
        PrefsStore.saveInt(app, PrefKeys.DISTURB_START, 44);
        PrefsStore.saveInt(app, PrefKeys.DISTURB_END, 13);
        PrefsStore.saveObject(app, PrefKeys.WEATHER_FORECAST, new ArrayList<>(Collections.singletonList(
                new WeatherForecastEntity("1", "Lyon", 300, 20, 12, 15, 101300, 1, DateUtils.getToday()))));
        String user = DatabaseManager.getInstance().getCurrentUserId();
        // 7 * 3600 + 30 * 60 = 27000 seconds is 7:30, sent as hour 7 and minute 30; with only one
        // alarm saved, entry 4 goes out switched off.
        DatabaseManager.getInstance().saveAlarm(new Alarm2(user, Mini019Rig.ADDRESS, "", 7 * 3600 + 30 * 60, 0, true,
                "0111110", "", "", 0, System.currentTimeMillis(), 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gv_syncData).performClick();
        Mini019Rig.idle();

        // The expected age, height, weight and goal are those of the fresh app's current user,
        // which this test never changes.
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990);
        assertArrayEquals(new String[]{"1", age, "175.0", "70.0", "1", "0", "1", "0", "1",
                String.valueOf(DatabaseManager.getInstance().getDailyStepGoal())}, watch.getSetting("setDeviceUserInfo"));
        assertArrayEquals(new String[]{"1", "0111110", "9", "0", "17", "30", "60"}, watch.getSetting("setSedentaryReminderInfo"));
        assertArrayEquals(new String[]{"1", "0", "0111110", "7", "30", "0"}, watch.getSetting("setAlarmReminderInfo#0"));
        assertEquals("0", watch.getSetting("setAlarmReminderInfo#4")[0]);
        assertArrayEquals(new String[]{"1", "22", "0", "7", "0"}, watch.getSetting("setDeviceNightModeInfo"));
        assertArrayEquals(new String[]{"1", "0000000", "8", "0", "21", "0", "90"}, watch.getSetting("setDrinkReminderInfo"));
        // The condition code is mapped through initMap019Mini, followed by 15, 20 and 12 from the
        // saved forecast.
        assertArrayEquals(new String[]{String.valueOf(WeatherCodeMap.getInstance().initMap019Mini().get(300)), "15", "20", "12", "0"},
                watch.getSetting("setDeviceWeatherInfo#0"));
        assertTrue(watch.getCommands().contains("setDeviceTime"));

        DeviceSettingActivity019Mini centre = Mini019Rig.openFromMain(R.id.rly_main_drawer_device, DeviceSettingActivity019Mini.class);
        // The wrist switch starts on, so one tap must send the config with its second field as 0.
        centre.findViewById(R.id.swbtn_turnWristLigh).performClick();
        assertEquals("0", watch.getSetting("setDeviceConfigInfo")[1]);

        // a notification as NotificationReceiver18 hands it on
        WatchManager.getInstance().getDeviceIo().sendRaw(2, "WhatsApp", "Lunch?");
        assertArrayEquals(new String[]{"setAppMessage", "WhatsApp", "Lunch?"}, watch.getMessages().get(0));
    }

    @Test
    public void aScheduleSetOnTheScheduleScreenReachesTheWatch() {
        DeviceSettingActivity019Mini centre = Mini019Rig.openFromMain(R.id.rly_main_drawer_device, DeviceSettingActivity019Mini.class);
        tap(centre, R.id.rlay_schedule_setting);
        WatchScheduleListActivity list = Robolectric.buildActivity(WatchScheduleListActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        tap(list, R.id.fab_addAlarm);
        WatchScheduleSettingActivity schedule = Robolectric.buildActivity(WatchScheduleSettingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        tap(schedule, R.id.rlay_date_method);
        // Both pickers are confirmed with their defaults; the chosen time is read back from the
        // screen to build the expected value.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        tap(schedule, R.id.rlay_hourOrMin_method);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        String time = ((TextView) schedule.findViewById(R.id.tv_hourOrMinValue)).getText().toString();
        tap(schedule, R.id.rl_schedule_save);

        assertArrayEquals(new String[]{"1", "0", DateUtils.getToday() + " " + time, "0"}, watch.getSetting("setScheduleReminderInfo#0"));
        // The next schedule entry must still be sent, in its empty switched-off form.
        assertArrayEquals(new String[]{"1", "1", "1970-01-01 0:0", "0"}, watch.getSetting("setScheduleReminderInfo#1"));
    }

    @Test
    public void anIncomingCallShowsOnTheWatch() {
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        // the service listens through the context of the first application this JVM started
        Context listening = ReflectionHelpers.getStaticField(MainService.class, "appContext");
        try {
            shadowOf((TelephonyManager) listening.getSystemService(Context.TELEPHONY_SERVICE))
                    .setCallState(TelephonyManager.CALL_STATE_RINGING, "0612345678");
            assertArrayEquals(new String[]{"setCallMessage", "0612345678", "0612345678"}, watch.getMessages().get(0));
        } finally {
            // Destroying the service in finally stops its call listener from reaching into later
            // tests even when the assertion fails.
            service.destroy();
        }
    }

    @Test
    public void anSmsWaitsOnlyInsideANoDisturbWindowThatRunsOverMidnight() {
        Calendar now = Calendar.getInstance();
        // slot is the current half hour of the day; at 14:45, for example, slot = 28 + 1 = 29.
        int slot = now.get(Calendar.HOUR_OF_DAY) * 2 + now.get(Calendar.MINUTE) / 30;
        PrefsStore.saveBoolean(app, PrefKeys.DISTURB_ENABLE, true);
        PrefsStore.saveInt(app, PrefKeys.DISTURB_START, slot);
        // With slot 29 the window runs from 29 over midnight to 27, so it includes now and the SMS
        // must be held back.
        PrefsStore.saveInt(app, PrefKeys.DISTURB_END, (slot + 46) % 48);
        WatchManager.getInstance().getDeviceIo().sendRaw(1, "Anna", "Dinner?");
        assertTrue(watch.getMessages().isEmpty());

        // Moving the start to 31 leaves now outside the window from 31 to 27, so the same SMS must
        // now be sent.
        PrefsStore.saveInt(app, PrefKeys.DISTURB_START, (slot + 2) % 48);
        WatchManager.getInstance().getDeviceIo().sendRaw(1, "Anna", "Dinner?");
        assertEquals("setSMSMessage", watch.getMessages().get(0)[0]);
    }

    /** A tap on a view that the screen binds, and the main thread running what it posts. */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Mini019Rig.idle();
    }
}
