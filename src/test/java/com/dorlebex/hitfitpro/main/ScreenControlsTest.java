/*
 * Checks on a 360x640 dp phone that the dashboard's screens lay out their main controls in full:
 * before each test a bound watch, one heart rate reading of 72 and one blood pressure row are
 * stored for today, each test opens a screen, waits until its data has loaded and passes the ids
 * to onScreen. Waiting on a loaded value first matters, because the screens fill their views from
 * worker threads and a view can change size once its data arrives.
 */
package com.dorlebex.hitfitpro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.blood.BloodPressureOxygenActivity;
import com.dorlebex.hitfitpro.main.heartrate.HeartRateActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal.WeekGoalDetailAct;
import com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal.WeekGoalFreeSetAct;
import com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal.WeeklyGoalsSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** On a 360x640 dp phone, the controls and values the screens bind are laid out where a user sees and taps them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenControlsTest {

    @Before
    public void records() {
        SyncedData.bindWatch();
        String today = DateUtils.getToday();
        DatabaseManager.getInstance().saveHeartRateIfAbsent(new HeartRateRecord(DatabaseManager.getInstance().getCurrentUserId(),
                SyncedData.WATCH, false, today + " 09:30:00", 0, 72, null));
        // 8 * 3,600,000 ms is 28,800,000 ms, so the row lies eight hours after the time parseDate
        // returns for today.
        long time = DateUtils.parseDate(today) + 8 * 3600000L;
        // The value keeps the diastolic,systolic order, so the day screen's systolic average is
        // 120.
        DatabaseManager.getInstance().saveBlood(new Device(DatabaseManager.getInstance().getCurrentUserId(), SyncedData.WATCH,
                1, "80,120", time, time, time));
    }

    @Test
    public void heartRateShowsTheLatestReadingTheRecordsTabTheListAndSync() {
        HeartRateActivity screen = SyncedData.openFromDashboard(R.id.ly_heart_rate, HeartRateActivity.class);
        SyncedData.until(() -> "72".contentEquals(((TextView) screen.findViewById(R.id.heart_rate_latest_heart_rate_value)).getText()));
        onScreen(screen, R.id.heart_rate_latest_heart_rate_value, R.id.heart_rate_latest_heart_rate_time, R.id.rlay_routine,
                R.id.btn_update, R.id.heart_rate_list);
    }

    @Test
    public void bloodPressureDayShowsTheDateAveragesListAndMeasureButton() {
        BloodPressureOxygenActivity screen = SyncedData.openFromDashboard(R.id.ly_blood, BloodPressureOxygenActivity.class);
        Fragment day = screen.getSupportFragmentManager().findFragmentByTag(BloodPressureOxygenActivity.TAG_PRESSURE_DAY);
        SyncedData.until(() -> "120".contentEquals(((TextView) day.getView().findViewById(R.id.avg_sbp)).getText()));
        onScreen(screen, R.id.week_start_date, R.id.btn_next, R.id.avg_sbp, R.id.avg_dbp, R.id.blood_list, R.id.btn_start);
    }

    @Test
    public void aWeeklyGoalCardShowsItsDeleteButton() {
        // Sport type 1 takes unit 1 and mask 0x7f sets all seven weekday bits, so the goal counts
        // every day.
        SyncedData.weeklyGoal(1, 10, 0x7f);
        WeeklyGoalsSettingActivity hub = SyncedData.openFromDashboard(R.id.rly_main_drawer_goal_setting, WeeklyGoalsSettingActivity.class);
        SyncedData.click(hub.findViewById(R.id.rlay_weekly_goals_free_setting));
        // Each follow consumes the intent the previous screen started and builds that screen.
        WeekGoalFreeSetAct free = SyncedData.follow(hub, WeekGoalFreeSetAct.class);
        SyncedData.until(() -> ((RecyclerView) free.findViewById(R.id.free_setting_goals_done)).getAdapter() != null);
        SyncedData.click(free.findViewById(R.id.tv_setup));
        WeekGoalDetailAct detail = SyncedData.follow(free, WeekGoalDetailAct.class);
        SyncedData.until(() -> ((RecyclerView) detail.findViewById(R.id.recycler_goalList)).getAdapter() != null);
        onScreen(detail, R.id.btn_delete);
    }

    @Test
    public void theMirrorsPreviewLeavesRoomForBackAndShutter() {
        MirrorActivity screen = Robolectric.buildActivity(MirrorActivity.class).setup().get();
        onScreen(screen, R.id.iv_back, R.id.iv_takePhoto);
        View preview = screen.findViewById(R.id.sv_mirror);
        // The preview must take more than half the window height; with a decor view 1920 px tall
        // it needs over 960 px.
        assertTrue("preview height " + preview.getHeight(), preview.getHeight() > screen.getWindow().getDecorView().getHeight() / 2);
    }

    /** Each view is laid out whole inside the window: not zero-sized, not cut off, not below the screen. */
    private static void onScreen(Activity screen, int... ids) {
        // Running 100 ms of main-looper work first lets posted layout passes and adapter updates
        // settle.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int id : ids) {
            View view = screen.findViewById(id);
            Rect shown = new Rect();
            String name = screen.getResources().getResourceEntryName(id);
            // getGlobalVisibleRect returns false for a view with no visible area, which covers
            // zero size and a view wholly outside the window.
            assertTrue(name + " is not on the screen", view.isShown() && view.getGlobalVisibleRect(shown));
            // A clipped view shows less than its full size: a 300x120 view with 40 px below the
            // window gives 24000 against 36000 and fails.
            assertEquals(name + " is cut off", view.getWidth() * view.getHeight(), shown.width() * shown.height());
        }
    }
}
