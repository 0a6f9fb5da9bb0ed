/*
 * Drives the app end to end under Robolectric against the KctWatch that KctWatchApp holds. Each
 * test loads records, readings or a pulse into that watch, then starts and binds the app, and
 * checks the result in the database, in the views of the dashboard or of screens reached by
 * clicks, or in the byte buffers the app writes on the watch. The exchange with the watch finishes
 * off the test thread, so every check that depends on it waits through waitFor before exact values
 * are asserted. startApp builds a new KctWatchApp before each test and stopApp stops it
 * afterwards.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.KctWatchApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver18;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.heartrate.HeartRateActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.GestureSettingActivity;
import com.dorlebex.hitfitpro.main.sportdetail.GPSSportListActivity;
import com.dorlebex.hitfitpro.weather.model.WeatherForecastEntity;
import com.valbelia.bluetooth.KctWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The jobs of the binary-protocol watch families (020, 026, 027P, 028G, 027C), from the app's start
 * with a stand-in watch in range.
 */
@RunWith(RobolectricTestRunner.class)
public class KctWatchTest {
    /**
     * Built anew in startApp for each test; its watch is loaded before start so that the first
     * sync after binding finds the records.
     */
    private KctWatchApp app;
    private KctWatch watch;
    /**
     * The date fields are taken once per test instance, so a test that runs across midnight could
     * compare against the previous day.
     */
    private final Calendar now = Calendar.getInstance();
    private final int y = now.get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from 0, so one is added to give the 1-based month used by the walk and
     * sleep calls and by the clock bytes checked later.
     */
    private final int m = now.get(Calendar.MONTH) + 1;
    private final int d = now.get(Calendar.DAY_OF_MONTH);

    @Before
    public void startApp() {
        app = new KctWatchApp();
        watch = app.watch;
    }

    @After
    public void stopApp() {
        app.stop();
    }

    @Test
    public void bindingTheWatchConnectsItAndKeepsItAsTheBoundWatch() {
        app.start();
        // Before binding, the sync icon is drawn at 0.4 alpha; after bind it must be fully opaque.
        assertEquals(0.4f, app.main.findViewById(R.id.iv_syncData).getAlpha(), 0.01f);

        app.bind();

        // Binding records the 020 family and the watch's address as the bound device.
        assertEquals(DeviceType.DEVICE_020, BoundDeviceManager.getInstance().getDeviceType());
        assertEquals(KctWatchApp.ADDRESS, BoundDeviceManager.getInstance().getDeviceAddress());
        assertEquals(1f, app.main.findViewById(R.id.iv_syncData).getAlpha(), 0.01f);
    }

    @Test
    public void syncBringsTheWatchsDayToTheDashboard() {
        // Hours 0 and 1 with 1200 and 3000 steps add up to the 4200 the dashboard must show.
        watch.walk(y, m, d, 0, 1200);
        watch.walk(y, m, d, 1, 3000);
        // These marks run from 23:00 to 06:30, which gives the 7 h 30 min split across the hour
        // and minute fields below.
        watch.sleep(y, m, d, 1, 23, 0);
        watch.sleep(y, m, d, 2, 0, 30);
        watch.sleep(y, m, d, 1, 3, 0);
        watch.sleep(y, m, d, 3, 6, 30);
        watch.heartRate(y, m, d, 0, 30, 0, 64);
        watch.measureBloodPressure(121, 79);
        watch.measureOxygen(97);
        watch.sport(1, y, m, d, 0, 0, 0, 5, 1500, 61.5f);
        watch.workout(2, y, m, d, 0, 10, 1800, 5000, 350000, 6000, 150, 172, 52.5200, 13.4000, 52.5201, 13.4004);
        // start returns the app, so bind can be chained onto it.
        app.start().bind();

        // Both sport records must be stored before the sports list is opened; otherwise the list
        // would render without them.
        waitFor(() -> DatabaseManager.getInstance().findSportsForUser(KctWatchApp.USER).size() == 2);
        KctWatchApp.click(app.main.findViewById(R.id.ly_sportIcon));
        Activity sports = KctWatchApp.follow(app.main, GPSSportListActivity.class);
        // The list is read only once its text "5.0" has appeared.
        waitFor(() -> KctWatchApp.shows(sports.getWindow().getDecorView(), "5.0"));
        List<SportRecord> records = DatabaseManager.getInstance().findSportsForUser(KctWatchApp.USER);
        // The stored order puts the workout first, with its two segments, and the 1500-step sport
        // second.
        assertEquals(2, DatabaseManager.getInstance().findSportSegmentsById(records.get(0).getId()).size());
        assertEquals(1500, records.get(1).getTotalSteps());
        // The dashboard fields are read only after the main screen has been paused and resumed, so
        // the values checked are those it shows on coming back to the front.
        app.mainScreen.pause().resume();
        assertEquals("4200", text(app.main, R.id.tv_step));
        assertEquals("3.10", text(app.main, R.id.tv_totalDistance));
        assertEquals("7", text(app.main, R.id.tv_sleep_hour));
        assertEquals("30", text(app.main, R.id.tv_sleep_min));
        assertEquals("64", text(app.main, R.id.tv_heartRate));
        assertEquals("121/79", text(app.main, R.id.tv_pressure));
        assertEquals("97", text(app.main, R.id.tv_oxygen));
    }

    @Test
    public void anHourWithoutStepsKeepsNoDistance() {
        watch.walk(y, m, d, 0, 1200);
        watch.walk(y, m, d, 1, 3000);
        app.start().bind();

        // The day's hourly segments are created as a full set of 24, so the wait is for all of
        // them and not just the two walked hours.
        waitFor(() -> DatabaseManager.getInstance().findDailySteps(DateUtils.getToday()) != null
                && DatabaseManager.getInstance().findDailyStepsSegments(DatabaseManager.getInstance().findDailySteps(DateUtils.getToday()).getId()).size() == 24);
        for (DailyStepsSegment hour : DatabaseManager.getInstance().findDailyStepsSegments(DatabaseManager.getInstance().findDailySteps(DateUtils.getToday()).getId())) {
            // Start times are minutes of the day: 120 is 02:00, the first hour after the two that
            // have steps.
            if (hour.getStartTime() >= 120) {
                assertEquals(0, hour.getDistanceCount());
            }
        }
    }

    @Test
    public void settingsReachTheWatchOnConnectAndFromTheDrawer() {
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        user.setHeight(182f);
        user.setWeight(77f);
        DatabaseManager.getInstance().saveUser(user);
        // Six alarms for hours 7 to 12, each stored as seconds since midnight, for example 7 ×
        // 3600 = 25200.
        for (int hour = 7; hour <= 12; hour++) {
            DatabaseManager.getInstance().saveAlarm(new Alarm2(user.getUserId(), KctWatchApp.ADDRESS, "", hour * 3600L, 0,
                    true, "1000001", "", "", 0L, System.currentTimeMillis(), 0L));
        }
        app.start().bind();

        // This first wait covers the settings written on connect; the unit switch and lift-hand
        // clicks that follow must then set bit 0 of UNITS and GESTURES + 1.
        waitFor(() -> watch.getSettings()[KctWatch.GOAL_REMINDER + 2] == 3);
        KctWatchApp.click(app.main.findViewById(R.id.rly_main_drawer_unit_system_switch));
        KctWatchApp.click(app.main.findViewById(R.id.rly_main_drawer_device));
        Activity device = KctWatchApp.follow(app.main, DeviceSettingActivity.class);
        KctWatchApp.click(device.findViewById(R.id.rlay_gesture_setting));
        KctWatchApp.click(KctWatchApp.follow(device, GestureSettingActivity.class).findViewById(R.id.swbtn_lift_hand));
        waitFor(() -> (watch.getSettings()[KctWatch.UNITS] & 1) == 1 && watch.getSettings()[KctWatch.GESTURES + 1] == 1);

        // The clock starts with the year modulo 100, then month and day, so a year of 2031 is sent
        // as 31.
        assertArrayEquals(new byte[]{(byte) (y % 100), (byte) m, (byte) d}, Arrays.copyOf(watch.getClock(), 3));
        byte[] settings = watch.getSettings();
        // The height 182 and weight 77 saved above appear at USER + 2 and USER + 3; 182 does not
        // fit a signed byte and is compared as its unsigned value.
        assertArrayEquals(new byte[]{1, 25, (byte) 182, 77, 0, 0x27, 0x10},
                Arrays.copyOfRange(settings, KctWatch.USER, KctWatch.USER + 7));
        // Each alarm takes five bytes, and the first block starts with hour 7 of the earliest
        // alarm.
        assertArrayEquals(new byte[]{7, 0, 0x60, 1, 1}, Arrays.copyOfRange(settings, KctWatch.ALARMS, KctWatch.ALARMS + 5));
        // Offset 20 is 4 × 5, the start of the fifth block, which holds hour 11, the fifth of the
        // six alarms saved.
        assertEquals(11, settings[KctWatch.ALARMS + 20]);
    }

    @Test
    public void callsAndAppNotificationsShowTheirTextOnTheWatch() {
        app.start().bind();
        NotificationReceiver18 listener = Robolectric.buildService(NotificationReceiver18.class).create().get();

        // Both notifications go through the listener service directly, carrying the ticker "Phone"
        // that posted sets.
        listener.onNotificationPosted(posted("com.android.incallui", "Anna", "Incoming call"));
        listener.onNotificationPosted(posted("com.whatsapp", "Ben", "Lunch at 12?"));

        waitFor(() -> watch.getTexts().size() == 2);
        // Each text is a number, a colon, then the ticker, title and body run together; the number
        // depends on the package, 10 for the call package and 7 for the chat package.
        assertEquals(Arrays.asList("10:PhoneAnnaIncoming call", "7:PhoneBenLunch at 12?"), watch.getTexts());
    }

    @Test
    public void heartRateIsMeasuredOnRequestFromTheHeartRateScreen() {
        // The pulse is set before start; it reaches the screen only after the start button is
        // pressed.
        watch.setPulse(88);
        app.start().bind();
        KctWatchApp.click(app.main.findViewById(R.id.ly_heart_rate));
        HeartRateActivity heart = KctWatchApp.follow(app.main, HeartRateActivity.class);

        KctWatchApp.click(heart.findViewById(R.id.btn_start));

        waitFor(() -> "88".equals(text(heart, R.id.heart_rate_latest_heart_rate_value)));
    }

    @Test
    public void theForecastCachedByTheWeatherSyncReachesTheWatch() {
        ArrayList<WeatherForecastEntity> forecast = new ArrayList<>();
        // Three days of forecast for today, tomorrow and the day after, cached where the weather
        // sync keeps it before the app starts.
        forecast.add(new WeatherForecastEntity("1", "Berlin", 305, 9, 4, 7, 1012, 1, DateUtils.getToday()));
        forecast.add(new WeatherForecastEntity("1", "Berlin", 100, 12, 3, 0, 1015, 2, DateUtils.getDateDaysAgo(-1)));
        forecast.add(new WeatherForecastEntity("1", "Berlin", 104, -1, -6, 0, 1020, 3, DateUtils.getDateDaysAgo(-2)));
        PrefsStore.saveObject(app.app, PrefKeys.WEATHER_FORECAST_LIST, forecast);
        app.start().bind();

        waitFor(() -> watch.getWeather().length > 0);
        // Four bytes per day in date order, beginning with the entry's low and then high
        // temperature (4 and 9, 3 and 12, -6 and -1), negatives kept as signed bytes.
        assertArrayEquals(new byte[]{4, 9, 3, 6, 3, 12, 0, 6, -6, -1, 2, 6}, watch.getWeather());
    }

    /**
     * Wraps a notification with id 1, ticker "Phone" and the current time as a posted notification
     * from the given package for the current user.
     */
    private StatusBarNotification posted(String packageName, String title, String text) {
        Notification notification = new Notification.Builder(app.app, "push").setContentTitle(title).setContentText(text)
                .setTicker("Phone").setWhen(System.currentTimeMillis()).build();
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification, Process.myUserHandle(),
                null, System.currentTimeMillis());
    }

    /**
     * Only valid for ids of TextView views; any other view fails the cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
