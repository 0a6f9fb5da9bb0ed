/*
 * Robolectric tests that walk the app-GPS sport flow from the main screen through the setting and
 * goal screens into the sport screen. They then feed it step totals, GPS fixes and accelerometer
 * magnitudes through GpsTestSupport helpers, with real sleeps between some feeds. After holdStop,
 * waitFor is handed a Callable that looks up the latest saved phone sport of a type, and that
 * record's totals are compared with figures computed here from the same inputs. distance
 * recomputes the metres between successive fixes, which lie STEP degrees of latitude apart.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.accelerate;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.build;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.click;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.holdStop;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.idle;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.location;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.open;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.startApp;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.steps;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.text;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportShareImageBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartAppGpsSportActivityTest {

    /**
     * Latitude change between successive fixes, about 39 m, since a degree of latitude spans about
     * 111 km.
     */
    private static final double STEP = 0.00035;

    @Test
    public void runWithDistanceGoalCountsOnlyWhileRunningAndSavesWhatItComputed() throws Exception {
        MainActivity main = startApp(true);
        AppGpsSportSettingActivity setting = open(main, R.id.gps_layout, AppGpsSportSettingActivity.class);
        click(setting, R.id.tv_running);
        AppGpsGoalsSettingActivity goals = open(setting, R.id.rlay_setGoal, AppGpsGoalsSettingActivity.class);
        click(goals, R.id.iv_steps_target_confirm);
        final StartAppGpsSportActivity sport = build(goals, StartAppGpsSportActivity.class);

        idle(600);
        click(sport, R.id.rlay_start);
        idle(3500);
        steps(1000);
        steps(1010);
        location(47.0, 8.0, 100);
        location(47.0 + STEP, 8.0, 102);
        location(47.0 + 2 * STEP, 8.0, 101);
        steps(1040);
        location(47.0 + 3 * STEP, 8.0, 105);
        location(47.0 + 4 * STEP, 8.0, 105);
        // Real time is let pass with a sleep, and idle(0) then runs whatever is pending before the
        // text is read.
        Thread.sleep(1100);
        idle(0);
        // Expected progress value: the three segment lengths in km, plus 0.01.
        float km = 0.01f + (distance(1, 2) + distance(2, 3) + distance(3, 4)) / 1000f;
        // Flooring keeps two decimals: for example 0.1234 km becomes 12.34, then 12, then 0.12,
        // and String.valueOf prints "0.12".
        assertEquals(String.valueOf(Math.floor(km * 100) / 100), text(sport, R.id.progress_bottom_text));

        click(sport, R.id.pause_layout);
        steps(1060);
        steps(1080);
        Thread.sleep(4000);
        click(sport, R.id.re_start_layout);
        steps(1100);
        location(47.0 + 5 * STEP, 8.0, 103);
        // Only the fix fed after the restart adds a segment here, and the saved distance must
        // match this km.
        km += distance(4, 5) / 1000f;

        holdStop(sport);
        final SportRecord record = waitFor(new Callable<SportRecord>() {
            @Override
            public SportRecord call() {
                return DatabaseManager.getInstance().findLastPhoneSportOfType(1);
            }
        });

        // The saved distance is km converted back to metres, within 0.01.
        assertEquals(km * 1000, record.getTotalDistance(), 0.01);
        // Step readings are running totals. 1000→1010, 1010→1040 and, after the restart, 1080→1100
        // are counted: 10 + 30 + 20 = 60. The 1040→1080 rise during the pause is not counted.
        assertEquals(60, record.getTotalSteps());
        // The fixes' third arguments go 100, 102, 101, 105, 105, 103. Only the rises count: 2 + 4
        // = 6, while the falls add nothing.
        assertEquals(6, (int) record.getTotalAltitude());
        assertEquals(70 * km * 1.25f, record.getTotalCalorie(), 0.001);
        // The message shows the actual sport time when it falls outside 6 to 10.
        assertTrue("time " + record.getSportTime(), record.getSportTime() >= 6 && record.getSportTime() <= 10);
        assertEquals(record.getSportTime() / km, record.getAvgPace(), 0.01);
        assertEquals(6, DatabaseManager.getInstance().findSportSegmentsById(record.getId()).size());
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This becomes true only once the share image file for this record exists and the
                // activity is finishing.
                return SportShareImageBuilder.getShareFile(sport, record.getId(), 2).exists() && sport.isFinishing();
            }
        }));
    }

    @Test
    public void aRecreatedGoalScreenKeepsTheGoalAndSportOfEachTab() throws Exception {
        MainActivity main = startApp(true);
        AppGpsSportSettingActivity setting = open(main, R.id.gps_layout, AppGpsSportSettingActivity.class);
        click(setting, R.id.tv_running);
        click(setting, R.id.rlay_setGoal);
        // The goal screen is built from the intent the setting screen started, so it carries the
        // running choice made above.
        ActivityController<AppGpsGoalsSettingActivity> goals =
                Robolectric.buildActivity(AppGpsGoalsSettingActivity.class, shadowOf(setting).getNextStartedActivity()).setup();

        // recreate destroys and rebuilds the activity as a configuration change does. The tip on
        // page 1 must still name running time afterwards.
        goals.recreate();
        idle(0);
        ViewPager pager = goals.get().findViewById(R.id.pager_goal);
        Fragment time = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(goals.get().getString(R.string.gpsSport_Set) + " running time",
                ((TextView) time.getView().findViewById(R.id.tv_goalTip)).getText().toString());
    }

    @Test
    public void indoorRunTakesItsDistanceFromStepsAndHeight() throws Exception {
        MainActivity main = startApp(true);
        AppGpsSportSettingActivity setting = open(main, R.id.gps_layout, AppGpsSportSettingActivity.class);
        click(setting, R.id.tv_runindoor);
        StartAppGpsSportActivity sport = open(setting, R.id.rlay_start, StartAppGpsSportActivity.class);
        idle(600);
        click(sport, R.id.start_gps_layout);
        idle(3500);
        steps(500);
        // Five readings, 530, 560, 590, 620 and 650, come one second apart and add 150 steps to
        // the starting 500.
        for (int total = 530; total <= 650; total += 30) {
            Thread.sleep(1000);
            steps(total);
        }
        Thread.sleep(1100);
        idle(0);
        holdStop(sport);
        SportRecord record = waitFor(new Callable<SportRecord>() {
            @Override
            public SportRecord call() {
                return DatabaseManager.getInstance().findLastPhoneSportOfType(4);
            }
        });

        // 150 steps of 175 cm x 0.56
        assertEquals(147.0, record.getTotalDistance(), 0.01);
        assertEquals(150, record.getTotalSteps());
        // Calorie follows the same 70 × km × 1.25 form as the outdoor run, here with 0.147 km.
        assertEquals(70 * 0.147f * 1.25f, record.getTotalCalorie(), 0.001);
        assertEquals(6, DatabaseManager.getInstance().findSportSegmentsById(record.getId()).size());
    }

    @Test
    public void withoutStepCounterTheAccelerometerPeaksAreTheSteps() throws Exception {
        // startApp gets false here, unlike the other tests, and steps come only from accelerate
        // calls.
        MainActivity main = startApp(false);
        AppGpsSportSettingActivity setting = open(main, R.id.gps_layout, AppGpsSportSettingActivity.class);
        // a free walk starts its countdown at once
        StartAppGpsSportActivity sport = open(setting, R.id.rlay_start, StartAppGpsSportActivity.class);
        idle(3500);
        accelerate(9.8f);
        for (int i = 0; i < 5; i++) {
            // Each stride rises from 9.8 to a peak of 13 and drops to 9, and a 10.2 bump follows
            // it. The 300 ms sleep spaces the strides in real time.
            for (float magnitude : new float[]{10.5f, 12f, 13f, 9f, 9.8f}) {
                accelerate(magnitude);
            }
            // too small a swing is no step
            accelerate(10.2f);
            accelerate(9.8f);
            Thread.sleep(300);
        }
        Thread.sleep(1100);
        idle(0);

        // five strides: the first only starts the timing, the second sets the tracker's baseline
        assertEquals("3", text(sport, R.id.common_3_value));
    }

    /**
     * Metres from the previous fix, which the tracker keeps as float degrees in its segment.
     */
    private static float distance(int from, int to) {
        float[] result = new float[1];
        Location.distanceBetween(47.0 + to * STEP, 8.0, (float) (47.0 + from * STEP), 8.0f, result);
        return result[0];
    }
}
