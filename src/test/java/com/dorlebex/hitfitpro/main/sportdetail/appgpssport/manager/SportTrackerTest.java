/*
 * Calls the SportTracker singleton directly in the order start, onStep, onLocation, stop, with no
 * screen involved. It then polls the database until the stopped workout's record and segments
 * appear. One test checks that altitude ascent is measured per workout; the other checks that each
 * GPS segment stores only the steps taken since the previous segment.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager;

import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.freshPhone;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SportTrackerTest {

    @Test
    public void eachWorkoutCountsItsAscentFromItsOwnFirstFix() throws Exception {
        freshPhone(true);
        // Ascent is (110-100) + (120-105) = 25; if the flat run kept the hilly run's last fix,
        // 300-120 would add 180 to it.
        SportRecord hilly = run(100, 110, 105, 120, 120);
        Thread.sleep(1100);
        SportRecord flat = run(300, 300, 300, 300, 300);

        assertEquals(25, (int) hilly.getTotalAltitude());
        assertEquals(0, (int) flat.getTotalAltitude());
    }

    @Test
    public void eachGpsSegmentStoresTheStepsTakenSinceThePreviousOne() throws Exception {
        freshPhone(true);
        Context context = RuntimeEnvironment.getApplication();
        SportTracker tracker = SportTracker.getInstance();
        tracker.start(context, 1);
        tracker.onStep(100);
        // Each pass adds 10 steps and then waits a second before the fix, so the three segments
        // hold 110-100, 120-110 and 130-120.
        for (int i = 0; i < 3; i++) {
            tracker.onStep(110 + i * 10);
            // segments are stored one per second
            Thread.sleep(1000);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(47.0 + i * 0.001);
            location.setLongitude(8.0);
            location.setSpeed(3);
            tracker.onLocation(location);
        }
        tracker.stop(context);
        List<SportSegment> segments = waitFor(new Callable<List<SportSegment>>() {
            @Override
            public List<SportSegment> call() {
                SportRecord record = DatabaseManager.getInstance().findLastPhoneSportOfType(1);
                List<SportSegment> saved = record == null ? null : DatabaseManager.getInstance().findSportSegmentsById(record.getId());
                // Returns null until the newest record exists and has all three segments.
                return saved != null && saved.size() == 3 ? saved : null;
            }
        });

        List<Integer> steps = new ArrayList<>();
        for (SportSegment segment : segments) {
            steps.add(segment.getSteps());
        }
        assertEquals(Arrays.asList(10, 10, 10), steps);
    }

    /**
     * Notes the current newest record first so that the poll can tell the new one apart by id. It
     * sets a 10-step delta, then sends one fix every 5 ms, each 0.00035° further north, with the
     * given altitudes.
     */
    private static SportRecord run(double... altitudes) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final SportRecord last = DatabaseManager.getInstance().findLastPhoneSportOfType(1);
        SportTracker tracker = SportTracker.getInstance();
        tracker.start(context, 1);
        tracker.onStep(100);
        tracker.onStep(110);
        for (int i = 0; i < altitudes.length; i++) {
            Thread.sleep(5);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(47.0 + i * 0.00035);
            location.setLongitude(8.0);
            location.setAltitude(altitudes[i]);
            location.setSpeed(3);
            tracker.onLocation(location);
        }
        tracker.stop(context);
        return waitFor(new Callable<SportRecord>() {
            @Override
            public SportRecord call() {
                SportRecord record = DatabaseManager.getInstance().findLastPhoneSportOfType(1);
                // On the first run there may be no earlier record, so a null last accepts any
                // record.
                return record != null && (last == null || !record.getId().equals(last.getId())) ? record : null;
            }
        });
    }
}
