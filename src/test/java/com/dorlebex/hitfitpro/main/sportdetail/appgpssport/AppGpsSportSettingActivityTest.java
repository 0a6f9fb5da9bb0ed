/*
 * Stores a finished ride and a finished run as phone workouts and opens the GPS sport settings
 * screen from the main activity. It then switches between the biking and running tabs and checks
 * how each tab shows the last record of its type. The ride's average is shown as a speed in km/h
 * and the run's as a pace per km. Each tab is loaded after the click, so waitFor polls until the
 * main value shows that record's distance before the third value is checked.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.click;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.open;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.saveRecord;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.startApp;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.text;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.model.SportRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppGpsSportSettingActivityTest {

    @Test
    public void lastRideShowsItsAverageAsASpeedAndLastRunAsAPace() throws Exception {
        SportRecord ride = new SportRecord();
        ride.setSportType(2);
        ride.setStartTime(1000);
        ride.setEndTime(2000);
        ride.setTotalDistance(5000);
        // Shown on the biking tab as "18.0" with the unit km/h, while its 5000 m shows as "5.00".
        ride.setAvgPace(18000);
        SportRecord run = new SportRecord();
        run.setSportType(1);
        run.setStartTime(3000);
        run.setEndTime(4000);
        run.setTotalDistance(2000);
        // 330 seconds per km is 5 × 60 + 30, so the running tab shows it as 5'30" with the unit
        // /km.
        run.setAvgPace(330);
        // The records are saved only after the screen is open, so the values checked can only come
        // from loads made when a tab is clicked.
        final AppGpsSportSettingActivity setting = open(startApp(true), R.id.gps_layout, AppGpsSportSettingActivity.class);
        saveRecord(ride);
        saveRecord(run);

        click(setting, R.id.tv_biking);
        // Until the main value reads the ride's 5.00 km, the third value may still hold the
        // previous tab's content, so it is only asserted after this wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(setting, R.id.tv_mainValue).equals("5.00");
            }
        });
        assertEquals("18.0", text(setting, R.id.tv_thirdValue));
        assertEquals("km/h", text(setting, R.id.tv_thirdUnit));

        click(setting, R.id.tv_running);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(setting, R.id.tv_mainValue).equals("2.00");
            }
        });
        assertEquals("5'30\"", text(setting, R.id.tv_thirdValue));
        assertEquals("/km", text(setting, R.id.tv_thirdUnit));
    }
}
