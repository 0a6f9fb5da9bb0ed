/*
 * Runs whole user journeys against a text-protocol watch. Each test builds a TextWatchApp for one
 * family, seeds records on the watch or touches a view, and then checks the watch's settings, the
 * database rows or the text on screen. Most tests call start(true) and synced() first, so they act
 * only after the sync that follows connecting has finished. Dates go to the watch unpadded
 * (yyyy-M-d) and are looked up in the database padded (yyyy-MM-dd). tearDown stops the app only if
 * one was built, so singletons never leak into the next test.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.TextWatchApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.controller.ExcdController;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.SleepSegment;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.FindPhoneActivity;
import com.mediatek.wearable.TextProtocolWatch;
import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TextWatchJobsTest {

    private TextWatchApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void connectStateRowConnectsTheBoundWatch() {
        // start(false) runs no MainService, so the only thing that can connect the watch is the
        // click on the connection row.
        app = new TextWatchApp("028", "DW_028_").start(false);
        MainActivity main = app.main.get();
        // While the watch is not connected, the sync icon is dimmed to alpha 0.4; after connecting
        // it is fully opaque.
        assertEquals(0.4f, main.findViewById(R.id.iv_syncData).getAlpha(), 0.01f);

        main.findViewById(R.id.rlay_connectState).performClick();
        waitFor(() -> app.watch.isConnected());

        assertTrue(WearableManager.getInstance().isAvailable());
        assertEquals(1f, main.findViewById(R.id.iv_syncData).getAlpha(), 0.01f);
    }

    @Test
    public void mainServiceRunsInTheForegroundAndConnectsTheSavedWatch() {
        app = new TextWatchApp("028", "DW_028_").start(true);

        assertEquals(0x123456, shadowOf(app.service.get()).getLastForegroundNotificationId());
        // Once MainService is running, the shared ExcdController is registered with
        // WearableManager.
        assertTrue(WearableManager.getInstance().getControllers().contains(ExcdController.getInstance()));
        waitFor(() -> app.watch.isConnected());
    }

    @Test
    public void syncStoresTheWatchRecordsAndMainActivityShowsThem() {
        app = new TextWatchApp("028", "DW_028_");
        TextProtocolWatch watch = app.watch;
        String today = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH).format(new Date());
        // The asserts below show the day's steps as 8520, the distance of 6130 as "6.13", the
        // calories of 352.4 as "352" and the last value as "96".
        watch.addDay(today, 8520, 6130, 352.4f, 96);
        watch.addStepSegment(today, "08:00", 1, 3000, 2100, 120.5f, 1800);
        watch.addStepSegment(today, "12:30", 1, 2520, 1730, 98f, 1500);
        watch.addStepSegment(today, "18:10", 2, 3000, 2300, 133.9f, 1260);
        // Sleep of 150 + 270 = 420 minutes is shown below as 7 hours and 0 minutes.
        watch.addSleep(today, 150, 270);
        watch.addSleepSegment(today, 2, "23:10");
        watch.addSleepSegment(today, 1, "01:20");
        watch.addSleepSegment(today, 3, "06:40");
        watch.addHeartRate(today + " 08:15:00", 72);
        // Only the hour is set, so start is today at hour 7 with the current minutes and seconds,
        // counted in Unix seconds.
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, 7);
        long start = morning.getTimeInMillis() / 1000;
        // The run lasts 1800 seconds, which is why it is looked up between start and start + 1800.
        watch.addSport("1", 1, start, 1800, 4200, 5000f, 310f, 142, 171, 35f);
        watch.addSportSample("1", start + 600, 1400, 1650f, 101f, 363f, 139, 36f);
        watch.addSportPosition("1", start + 600, 47.3769, 8.5417);
        watch.addSportPosition("1", start + 1200, 47.3801, 8.5440);
        // The swim starts two hours later and lasts 1500 seconds, which gives the lookup window
        // start + 7200 to start + 8700.
        watch.addSwim("7", start + 7200, 1500, 220);

        // The records are seeded before start, so the whole set arrives in the first sync.
        app.start(true).synced();
        // MainActivity is paused and resumed so that its views are read after the stored records
        // are in place.
        app.main.pause().resume();

        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        DailySteps day = DatabaseManager.getInstance().findDailySteps(date);
        assertEquals(8520, day.getTotalSteps());
        assertEquals(3, DatabaseManager.getInstance().findDailyStepsSegments(day.getId()).size());
        // The app's reply to the step-segment request is among the payloads the watch received.
        assertTrue(watch.getReceived().contains("RET,GET,11,3,3"));
        SleepRecord sleep = DatabaseManager.getInstance().findSleepByDate(date);
        List<SleepSegment> sleepSegments = DatabaseManager.getInstance().findSleepSegments(sleep.getSleepId());
        assertEquals(3, sleepSegments.size());
        // The sleep record starts at its first phase, 23:10, stored as minutes since midnight: 23
        // * 60 + 10 = 1390.
        assertEquals(23 * 60 + 10, sleep.getStartTime());
        HeartRateRecord heartRate = DatabaseManager.getInstance().findHeartRateByDate(today + " 08:15:00");
        assertEquals(72, heartRate.getHeartRate());
        SportRecord run = DatabaseManager.getInstance().findSportByTime(start, start + 1800);
        assertEquals(4200, run.getTotalSteps());
        List<SportSegment> samples = DatabaseManager.getInstance().findSportSegmentsById(run.getId());
        assertEquals(2, samples.size());
        assertNotNull(DatabaseManager.getInstance().findSportByTime(start + 7200, start + 8700));

        MainActivity main = app.main.get();
        assertEquals("8520", text(main, R.id.tv_step));
        assertEquals("6.13", text(main, R.id.tv_totalDistance));
        assertEquals("352", text(main, R.id.tv_totalCal));
        assertEquals("96", text(main, R.id.tv_sportTodayTime));
        assertEquals("7", text(main, R.id.tv_sleep_hour));
        assertEquals("0", text(main, R.id.tv_sleep_min));
    }

    @Test
    public void watchHoldsTheSettingsTheAppSentAndItsMenuSwitchesAreKept() {
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        TextProtocolWatch watch = app.watch;

        String[] time = watch.getSetting(45).split("\\|");
        // The first field of setting 45 is "1" only when the phone uses 24-hour time.
        assertEquals(DateFormat.is24HourFormat(app.app) ? "1" : "0", time[0]);
        assertEquals("8000|1|175|70|2000|100|3600|1990-01-01", watch.getSetting(10));
        // the first switch is turned on in the watch's own menu; the app keeps it when it changes the units
        String units = watch.getSetting(35).split("\\|")[1];
        // The watch reports its switches with the first one on and the units left as they were.
        watch.setSwitches("1|" + units);
        // Waiting until the app has stored the first switch makes sure the unit change below
        // starts from that stored state.
        waitFor(() -> PrefsStore.getBoolean(app.app, PrefKeys.PREF_SWITCH_FIRST, false));
        app.main.get().findViewById(R.id.rly_main_drawer_unit_system_switch).performClick();
        // Waiting for any change to setting 35 shows that the app has sent the new units.
        waitFor(() -> !("1|" + units).equals(watch.getSetting(35)));
        // The first switch stays "1" and only the units flip; for example units "1" become "1|0".
        assertEquals("1|" + ("1".equals(units) ? "0" : "1"), watch.getSetting(35));
    }

    @Test
    public void watch027SGetsTimeAndLanguageAndItsRecordsAreStored() {
        app = new TextWatchApp("027S", "DW_027S_");
        seedSegmentedDay(app.watch);
        app.start(true).synced();

        // A 027S watch receives the language as setting 44 and the time as setting 45.
        assertEquals("en_US", app.watch.getSetting(44));
        assertNotNull(app.watch.getSetting(45));
        assertTrue(DatabaseManager.getInstance().findDefaultDevice().getNote().startsWith("DW_027S_"));
        assertSegmentedDayStored();
    }

    @Test
    public void watch019ProRecordsAreStoredByItsHandler() {
        app = new TextWatchApp("019PRO", "DW_019PRO_");
        seedSegmentedDay(app.watch);
        app.start(true).synced();

        // For 019PRO the app talks to the watch through BluetoothDataHandler2.
        assertTrue(WatchManager.getInstance().getDeviceIo() instanceof BluetoothDataHandler2);
        assertSegmentedDayStored();
    }

    /** Today's steps and sleep, with segments long enough to travel as several packets. */
    private static void seedSegmentedDay(TextProtocolWatch watch) {
        String today = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH).format(new Date());
        watch.addDay(today, 5400, 3900, 210.5f, 64);
        watch.addStepSegment(today, "09:00", 1, 2400, 1700, 95.5f, 1500);
        watch.addStepSegment(today, "17:30", 2, 3000, 2200, 115f, 1200);
        // The two sleep durations add up to 120 + 300 = 420 minutes.
        watch.addSleep(today, 120, 300);
        watch.addSleepSegment(today, 2, "22:40");
        watch.addSleepSegment(today, 1, "02:10");
        watch.addSleepSegment(today, 3, "06:00");
    }

    private static void assertSegmentedDayStored() {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        DailySteps day = DatabaseManager.getInstance().findDailySteps(date);
        assertEquals(5400, day.getTotalSteps());
        List<DailyStepsSegment> segments = DatabaseManager.getInstance().findDailyStepsSegments(day.getId());
        assertEquals(2, segments.size());
        // The sum is checked rather than each segment, so the order in which segments are stored
        // does not matter.
        assertEquals(2400 + 3000, segments.get(0).getStepsCount() + segments.get(1).getStepsCount());
        SleepRecord sleep = DatabaseManager.getInstance().findSleepByDate(date);
        assertEquals(22 * 60 + 40, sleep.getStartTime());
        List<SleepSegment> phases = DatabaseManager.getInstance().findSleepSegments(sleep.getSleepId());
        assertEquals(3, phases.size());
        // each phase lasts until the next one starts
        assertEquals(22 * 60 + 40, phases.get(0).getStartTime());
        // The first phase ends at 2 * 60 + 10 = 130, when the second begins; the second ends at
        // 360, when the third begins at 06:00.
        assertEquals(2 * 60 + 10, phases.get(0).getEndTime());
        assertEquals(6 * 60, phases.get(1).getEndTime());
    }

    @Test
    public void findMyWatchRingsItAndTheWatchFindsThePhone() {
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        // The drawer row makes the app tell the watch to ring, and the peer reports that as
        // isRinging.
        app.main.get().findViewById(R.id.rly_main_find_watch).performClick();
        waitFor(() -> app.watch.isRinging());

        // The watch then asks for the phone, which should start an activity and set the phone
        // vibrating.
        app.watch.findPhone(true);
        waitFor(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        Intent found = shadowOf(app.app).getNextStartedActivity();
        Vibrator vibrator = (Vibrator) app.app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // FindPhoneActivity is built from the intent the app started, so it gets whatever that
        // intent carries.
        ActivityController<FindPhoneActivity> screen = Robolectric.buildActivity(FindPhoneActivity.class, found).setup();
        screen.get().findViewById(R.id.rlay_confirm).performClick();
        // Advancing the looper clock 600 ms lets the work posted after the confirm click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(screen.get().isFinishing());
    }

    /**
     * Reads a TextView's text on MainActivity as a plain String.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
