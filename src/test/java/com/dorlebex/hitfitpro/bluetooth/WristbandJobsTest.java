package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.WristbandApp.today;
import static com.dorlebex.hitfitpro.bluetooth.WristbandApp.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.garmetor.wristband2.device.WristbandDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
}
