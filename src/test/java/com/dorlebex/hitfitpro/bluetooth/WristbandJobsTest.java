package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.WristbandApp.today;
import static com.dorlebex.hitfitpro.bluetooth.WristbandApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver18;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.weather.model.CurrentWeather;
import com.dorlebex.hitfitpro.weather.model.WeatherForecastEntity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.device.WristbandDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HitFitApplication.class)
public class WristbandJobsTest {

    private WristbandApp app;

    @After
    public void tearDown() throws Exception {
        if (app != null) {
            app.stop();
        }
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void historySyncedOnConnectIsShownOnTheDashboard() throws Exception {
        app = new WristbandApp(true);
        WristbandDevice band = app.band;
        band.addStepSample(today(8, 0), 1200);
        band.addStepSample(today(9, 5), 800);
        band.addSleep(today(0, 0), 1, today(1, 0), today(3, 0), 2, today(3, 0), today(6, 30), 3, today(6, 30), today(6, 45));
        band.addHeartRate(today(7, 30), 64);
        band.addBloodOxygen(today(7, 31), 97);
        band.addBloodPressure(today(7, 32), 118, 76);
        band.addSport(today(10, 0), 5, 1800, 5000, 300000, 6000, new int[]{600, 1600, 100, 2000, 130}, new int[]{1200, 1700, 100, 2000, 140});
        band.addDailyTotal(today(0, 0), 2000, 1400, 95000, 0, 0);
        app.start();
        MainActivity main = app.main.get();
        waitFor(() -> band.storedRecords() == 0 && text(main, R.id.tv_step).equals("2000"));
        assertEquals("1.40", text(main, R.id.tv_totalDistance));
        assertEquals("95", text(main, R.id.tv_totalCal));
        assertEquals("5", text(main, R.id.tv_sleep_hour));
        assertEquals("30", text(main, R.id.tv_sleep_min));
        assertEquals("118/76", text(main, R.id.tv_pressure));
        assertEquals("97", text(main, R.id.tv_oxygen));
        SleepRecord night = DatabaseManager.getInstance().findSleepByDate(DateUtils.getToday());
        assertEquals(3, DatabaseManager.getInstance().findSleepSegments(night.getSleepId()).size());
    }

    @Test
    public void settingsReachTheBandWhenItConnects() throws Exception {
        app = new WristbandApp(true);
        PrefsStore.saveBoolean(app.app, PrefKeys.DRINK_WATER_OPEN, true);
        PrefsStore.saveInt(app.app, PrefKeys.DRINK_WATER_START, 16);
        PrefsStore.saveInt(app.app, PrefKeys.DRINK_WATER_END, 35);
        PrefsStore.saveBoolean(app.app, PrefKeys.SEDENTARY_OPEN, true);
        PrefsStore.saveInt(app.app, PrefKeys.SEDENTARY_START, 18);
        PrefsStore.saveInt(app.app, PrefKeys.SEDENTARY_END, 33);
        DatabaseManager.getInstance().saveAlarm(new Alarm2(WristbandApp.USER, WristbandApp.ADDRESS, "", 27000, 0, true,
                "1000001", "", "", 0, System.currentTimeMillis(), 0));
        String today = DateUtils.getToday();
        PrefsStore.saveObject(app.app, PrefKeys.CURRENT_WEATHER, new CurrentWeather("c1", "Lisbon", "PT", 305, 18, 1013, today + " 10:00:00"));
        PrefsStore.saveObject(app.app, PrefKeys.WEATHER_FORECAST, new ArrayList<>(Collections.singletonList(
                new WeatherForecastEntity("c1", "Lisbon", 305, 21, 12, 18, 1013, 1, today))));
        WristbandDevice band = app.band;
        app.start();
        waitFor(() -> band.log.contains("05/06 0 bytes"));
        band.awaitIdle();

        assertTrue(band.clock.startsWith(today));
        assertEquals(DateUtils.getAge(DatabaseManager.getInstance().getCurrentUser().getBirthday()), band.age);
        assertEquals("true 175.0 70.0", band.male + " " + band.height + " " + band.weight);
        assertEquals("8000 500000 273000", band.stepGoal + " " + band.distanceGoal + " " + band.calorieGoal);
        assertEquals(3, band.language);
        assertEquals("[0 07:30 1100000 on " + app.app.getString(R.string.alarmCenter_alarmClock) + "]", band.alarms.toString());
        assertEquals("[1, 480, 1080, 30]", Arrays.toString(band.drinkWater));
        assertEquals("[1, 540, 1020, 0]", Arrays.toString(band.sedentary));
        assertEquals("[1, 0, 1439]", Arrays.toString(band.heartRateMonitor));
        assertEquals("[1, 0, 1439]", Arrays.toString(band.wristLight));
        assertEquals(0b1110, band.functionSwitches);
        assertEquals("8005ffff", Integer.toHexString(band.notificationSwitches));
        assertEquals("18 12..21 code 3 Lisbon", band.weather);
    }

    /** The phone's SMS store: an inbox that tells its observers of each new message. */
    public static class SmsStore extends ContentProvider {
        private final MatrixCursor inbox = new MatrixCursor(new String[]{"_id", "address", "body"});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor newestFirst = new MatrixCursor(new String[]{"_id", "address", "body"});
            for (int row = inbox.getCount() - 1; row >= 0; row--) {
                inbox.moveToPosition(row);
                newestFirst.addRow(new Object[]{inbox.getLong(0), inbox.getString(1), inbox.getString(2)});
            }
            return newestFirst;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inbox.addRow(new Object[]{inbox.getCount() + 1L, values.getAsString("address"), values.getAsString("body")});
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void appNotificationsAndSmsAreShownOnTheBand() throws Exception {
        app = new WristbandApp(true);
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        WristbandDevice band = app.band;
        app.start();
        waitFor(() -> WristbandApplication.getWristbandManager().d());

        NotificationReceiver18 listener = Robolectric.buildService(NotificationReceiver18.class).create().get();
        Notification chat = new Notification.Builder(app.app, "chat").setContentTitle("Ann").setContentText("Lunch?")
                .setWhen(System.currentTimeMillis()).build();
        listener.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 7, null, 0, 0, chat,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ContentValues sms = new ContentValues();
        sms.put("address", "+351912345678");
        sms.put("body", "On my way");
        app.app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        waitFor(() -> band.messages.size() == 2);

        String whatsApp = app.app.getString(R.string.msgPush_clientWhatsApp);
        assertEquals("12|" + (whatsApp + ":Ann Lunch? ").substring(0, 20).trim() + "|" + whatsApp, band.messages.get(0));
        assertEquals("0|+351912345678|On my way", band.messages.get(1));
    }
}
