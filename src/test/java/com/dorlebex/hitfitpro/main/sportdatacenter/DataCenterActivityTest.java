/*
 * Checks the sport data center against step and sport records that SyncedData writes for the watch
 * bound before each test. The first test reads today's steps and the half-year totals. The second
 * sets the daily step goal on its picker screen. The third reads the walking panel and a type
 * added on the add-type screen. That type shows only after the same screen instance is taken
 * through a restart.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.main.SyncedData;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui.SportTimeLineAllActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttypedetail.AddSportTypeActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps.TodayStepsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DataCenterActivityTest {

    @Before
    public void sync() {
        SyncedData.bindWatch();
    }

    @Test
    public void showsTodaysStepsAndTheTotalsOfHalfAYear() {
        // 12345 steps are shown with a grouping comma as "12,345".
        SyncedData.steps(SyncedData.daysAgo(0), 12345);
        SyncedData.sport(SyncedData.daysAgo(0), 8, 1, 5000, 5200, 1800, 300.6f);
        SyncedData.sport(SyncedData.daysAgo(1), 8, 0, 3000, 2100, 1500, 120.2f);
        SyncedData.sport(SyncedData.daysAgo(3), 8, 2, 0, 15000, 3600, 400f);
        // This record, 200 days back, is outside the half year, so it adds nothing to the totals
        // below.
        SyncedData.sport(SyncedData.daysAgo(200), 8, 1, 5000, 5200, 1800, 300f);

        DataCenterActivity screen = SyncedData.openFromDashboard(R.id.ly_dataCenter, DataCenterActivity.class);

        assertEquals("12,345", text(screen, R.id.tv_todayStepValue));
        // 1800 + 1500 + 3600 = 6900 seconds, which is 115 minutes, from the three records in
        // range.
        assertEquals("115", text(screen, R.id.tv_daily_time_value));
        // 300.6 + 120.2 + 400 = 820.8, shown as "820", so the fraction is dropped rather than
        // rounded.
        assertEquals("820", text(screen, R.id.tv_totalCal));
        // Sport falls on three distinct days in range: today, 1 day ago and 3 days ago.
        assertEquals("3", text(screen, R.id.accumulative_value));
        // Today and yesterday make a run of 2. The empty day 2 days ago ends it.
        assertEquals("2", text(screen, R.id.continutity_value));
    }

    @Test
    public void setsTheDailyStepGoal() {
        DataCenterActivity screen = SyncedData.openFromDashboard(R.id.ly_dataCenter, DataCenterActivity.class);
        SyncedData.click(screen.findViewById(R.id.iv_today_step_set_goal));
        TodayStepsActivity goalScreen = SyncedData.follow(screen, TodayStepsActivity.class);

        ((NumberPickerView) goalScreen.findViewById(R.id.picker_step_goal)).setValue(11);
        SyncedData.click(goalScreen.findViewById(R.id.btn_save));

        assertEquals(12000, DatabaseManager.getInstance().getDailyStepGoal());
    }

    @Test
    public void sportTypePanelsShowTheLatestRecordsAndTheAddedTypes() {
        SyncedData.sport(SyncedData.daysAgo(2), 8, 0, 3000, 2100, 1500, 120f);
        SyncedData.sport(SyncedData.daysAgo(1), 8, 0, 4000, 3456, 2460, 150f);
        SyncedData.sport(SyncedData.daysAgo(1), 10, 3, 9000, 7000, 7200, 600f);
        // Built with a controller instead of from the dashboard so the same instance can be
        // restarted below.
        ActivityController<DataCenterActivity> controller = Robolectric.buildActivity(DataCenterActivity.class).setup();
        SyncedData.idle();
        DataCenterActivity screen = controller.get();
        // Yesterday's type 8 record is the latest of that type. 3456 is shown as "3.45", with the
        // third decimal dropped, and 2460 seconds as 41 minutes.
        assertEquals("3.45", text(screen, R.id.ll_walking_a));
        assertEquals("41", text(screen, R.id.ll_walking_b));

        SyncedData.click(screen.findViewById(R.id.rlay_add_sport));
        AddSportTypeActivity addScreen = SyncedData.follow(screen, AddSportTypeActivity.class);
        SyncedData.click(addScreen.findViewById(R.id.swbtn_hiking));
        addScreen.finish();
        // The added type is read only when the screen comes back. After the add screen finishes,
        // the controller is taken through pause, stop, restart and resume, and SyncedData.idle
        // then lets the reload finish.
        controller.pause().stop().restart().start().resume();
        SyncedData.idle();

        ListView extraTypes = screen.findViewById(R.id.more_sport_list);
        assertEquals(1, extraTypes.getAdapter().getCount());
        View hikeRow = extraTypes.getAdapter().getView(0, null, extraTypes);
        // "7.00" matches the type 10 record's 7000 shown with two decimals, as 3456 gave "3.45"
        // above.
        assertEquals("7.00", ((TextView) hikeRow.findViewById(R.id.sport_value1)).getText().toString());
        extraTypes.performItemClick(hikeRow, 0, 0);
        SportTimeLineAllActivity timeline = SyncedData.follow(screen, SportTimeLineAllActivity.class);
        assertEquals(screen.getString(R.string.commonSport_hiking), text(timeline, R.id.tv_sport_type));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
