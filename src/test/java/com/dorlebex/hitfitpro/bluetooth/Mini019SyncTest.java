/*
 * Checks how the app stores and shows what a bound Mini019Watch reports. setUp gives each test a
 * new app and a bound watch through Mini019Rig, each test loads records into the watch, triggers
 * an exchange and runs Mini019Rig.idle so the pending work finishes before the database and views
 * are read. The first test triggers the sync from the dashboard's button; the other two go through
 * the device IO that WatchManager holds. tearDown leaves through Mini019Rig after every test.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.heartrate.HeartRateActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.neoon.watch.Mini019Watch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Mini019SyncTest {
    private final String today = DateUtils.getToday();
    /**
     * One day is 86,400,000 ms; the result uses the same yyyy-MM-dd form as the database lookups
     * on today below.
     */
    private final String yesterday = DateUtils.format(System.currentTimeMillis() - 86400000L, "yyyy-MM-dd");
    private Mini019Watch watch;

    @Before
    public void setUp() throws Exception {
        Mini019Rig.freshApp();
        watch = Mini019Rig.boundWatch();
    }

    @After
    public void tearDown() throws Exception {
        Mini019Rig.leave();
    }

    @Test
    public void syncFromTheDashboardStoresAndShowsTheWatchData() throws Exception {
        // Today's two walks sum to 1000 + 500 = 1500 steps, 40 + 20 = 60 shown as calories, and
        // 700 + 350 = 1050 shown as 1.05.
        watch.walk(today, 16, 1000, 40, 700);
        watch.walk(today, 17, 500, 20, 350);
        // Yesterday's walk must be kept on its own day and not added to today's totals.
        watch.walk(yesterday, 20, 3000, 120, 2100);
        watch.measureHeartRate(today + " 08:00:00", 70);
        watch.measureHeartRate(today + " 09:00:00", 90);
        // The night runs from 23:00 yesterday to 07:00 today; deep 2 h plus light 5 h 30 min give
        // the 7 h 30 min shown, while the last awake half hour is stored as awake time.
        watch.sleep(today, yesterday + " 23:00:00", today + " 01:00:00", Mini019Watch.DEEP);
        watch.sleep(today, today + " 01:00:00", today + " 06:30:00", Mini019Watch.LIGHT);
        watch.sleep(today, today + " 06:30:00", today + " 07:00:00", Mini019Watch.AWAKE);
        // The half hour with 5000 must come out as a pace of 6.0, and 210000 is stored as 210
        // calories.
        watch.workout(today + " 07:00:00", today + " 07:30:00", 2, 3000, 210000, 5000, 140, 170);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gv_syncData).performClick();
        // The click only starts the sync; idle lets it finish before any field is read.
        Mini019Rig.idle();

        assertEquals("1500", text(main, R.id.tv_step));
        assertEquals("1.05", text(main, R.id.tv_totalDistance));
        assertEquals("60", text(main, R.id.tv_totalCal));
        assertEquals("7", text(main, R.id.tv_sleep_hour));
        assertEquals("30", text(main, R.id.tv_sleep_min));

        DatabaseManager db = DatabaseManager.getInstance();
        DailySteps day = db.findDailySteps(today);
        List<DailyStepsSegment> slots = db.findDailyStepsSegments(day.getId());
        assertEquals(2, slots.size());
        // Slot 16 starts at 16 × 30 = 480 minutes, 08:00.
        assertEquals(480, slots.get(0).getStartTime());
        assertEquals(3000, db.findDailySteps(yesterday).getTotalSteps());
        assertEquals(90, db.findHeartRateByDate(today + " 09:00:00").getHeartRate());
        SleepRecord night = db.findSleepByDate(today);
        // Start and end are minutes of the day, so a night that begins the day before keeps 1380
        // as its start and 420 as its end.
        assertEquals(23 * 60, night.getStartTime());
        assertEquals(7 * 60, night.getEndTime());
        assertEquals(30, night.getAwakeSleepTime());
        SportRecord run = db.findSportsByDateAndType(today, SportType.RUN.value()).get(0);
        assertEquals(6.0f, run.getAvgPace(), 0.001f);
        assertEquals(210f, run.getTotalCalorie(), 0.001f);
        assertNotNull(db.findDevice(Mini019Rig.ADDRESS).getNote());

        // Of the two readings, the heart rate screen must show 90, the later one.
        final HeartRateActivity heart = Mini019Rig.openFromMain(R.id.ly_heart_rate, HeartRateActivity.class);
        Mini019Rig.await(() -> "90".equals(((TextView) heart.findViewById(R.id.heart_rate_latest_heart_rate_value)).getText().toString()));
    }

    @Test
    public void aReadingSyncedAgainWithANewValueReplacesTheOldOne() {
        // The same time stamp is synced twice, 70 then 75, with idle after each so the first value
        // is stored before the second arrives.
        watch.measureHeartRate(today + " 08:00:00", 70);
        WatchManager.getInstance().getDeviceIo().startFirmwareUpdate();
        Mini019Rig.idle();
        watch.measureHeartRate(today + " 08:00:00", 75);
        WatchManager.getInstance().getDeviceIo().startFirmwareUpdate();
        Mini019Rig.idle();
        assertEquals(75, DatabaseManager.getInstance().findHeartRateByDate(today + " 08:00:00").getHeartRate());
    }

    @Test
    public void aNapThatEndsAtNoonKeepsItsHour() {
        // 12:10 and 12:50 must stay 730 and 770 minutes, not be moved twelve hours back to 00:10
        // and 00:50.
        watch.sleep(today, today + " 12:10:00", today + " 12:50:00", Mini019Watch.LIGHT);
        WatchManager.getInstance().getDeviceIo().startFirmwareUpdate();
        Mini019Rig.idle();
        SleepRecord nap = DatabaseManager.getInstance().findSleepByDate(today);
        assertEquals(12 * 60 + 10, nap.getStartTime());
        assertEquals(12 * 60 + 50, nap.getEndTime());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
