/*
 * Drives the weekly-goal screens reached from the dashboard drawer. The hub lists each goal with
 * its state this week. The free setting saves, overwrites and deletes a goal. The detail shows
 * each goal's progress in kilometres or miles, and a recommended setup saves a suggested goal.
 * Goals are seeded or read through the database, and adapter rows are built by hand through row so
 * their texts and buttons can be reached without laying out the list. Many steps finish on
 * background work, so the tests wait on database or adapter state instead of a fixed delay.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.main.SyncedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeeklyGoalsTest {

    @Before
    public void sync() {
        SyncedData.bindWatch();
    }

    @Test
    public void hubShowsEachGoalsStateThisWeekAndTheCalories() {
        // The last argument is a weekday mask: 127 sets all seven low bits. The free-setting test
        // below shows Monday as 2 and Wednesday as 8.
        SyncedData.weeklyGoal(0, 7000, 127);
        SyncedData.weeklyGoal(1, 10, 10);
        // Today's type 0 record carries 8000 against the 7000 goal above. The type 1 record
        // carries 5200, which is 5.2 km against the 10 km goal, so that goal stays in progress.
        SyncedData.sport(SyncedData.daysAgo(0), 7, 0, 8000, 5600, 3000, 200.7f);
        SyncedData.sport(SyncedData.daysAgo(0), 9, 1, 6000, 5200, 1800, 300.6f);

        WeeklyGoalsSettingActivity hub = SyncedData.openFromDashboard(R.id.rly_main_drawer_goal_setting, WeeklyGoalsSettingActivity.class);
        // The hub sets its adapter only after loading, so the test waits for it before counting
        // rows.
        SyncedData.until(() -> ((RecyclerView) hub.findViewById(R.id.recylv_target_record)).getAdapter() != null);

        RecyclerView.Adapter rows = ((RecyclerView) hub.findViewById(R.id.recylv_target_record)).getAdapter();
        assertEquals(2, rows.getItemCount());
        // Rows are looked up by sport name, so the assertions do not depend on the order in which
        // the hub lists goals.
        assertEquals(hub.getString(R.string.weekGoal_completed), text(row(hub, rows, sportRow(hub, rows, R.string.commonSport_walking)), R.id.tv_target_state));
        assertEquals(hub.getString(R.string.weekGoal_inProgress), text(row(hub, rows, sportRow(hub, rows, R.string.commonSport_running)), R.id.tv_target_state));
        assertEquals("500", ((TextView) hub.findViewById(R.id.tv_totalCal)).getText().toString());
    }

    @Test
    public void freeSettingSavesEditsAndDeletesAGoal() {
        WeeklyGoalsSettingActivity hub = SyncedData.openFromDashboard(R.id.rly_main_drawer_goal_setting, WeeklyGoalsSettingActivity.class);
        SyncedData.click(hub.findViewById(R.id.rlay_weekly_goals_free_setting));
        WeekGoalFreeSetAct free = SyncedData.follow(hub, WeekGoalFreeSetAct.class);

        // One tap on the next arrow moves the sport type from 0 to 1, which the saved goal's type
        // confirms.
        SyncedData.click(free.findViewById(R.id.iv_next_sport_type));
        SyncedData.idle();
        ((NumberPickerView) free.findViewById(R.id.picker_distance)).setValue(9);
        SyncedData.click(free.findViewById(R.id.btn_mon));
        SyncedData.click(free.findViewById(R.id.btn_wed));
        SyncedData.click(free.findViewById(R.id.free_setting_save_setting));
        // Saving finishes off the main thread, so the database is polled until the goal appears.
        SyncedData.until(() -> goals().size() == 1);
        SportGoal saved = goals().get(0);
        assertEquals(1, saved.getSportType());
        assertEquals(10f, saved.getValue(), 0f);
        assertEquals(1, saved.getUnit());
        // Monday and Wednesday give the mask 2 + 8 = 10.
        assertEquals(2 + 8, saved.getDayOfWeek());

        RecyclerView tabs = free.findViewById(R.id.free_setting_goals_done);
        // The saved-goal tabs get their adapter after the save, so it is awaited before this
        // instance is kept for comparison.
        SyncedData.until(() -> tabs.getAdapter() != null);

        // saving the same sport again overwrites its goal once the user confirms
        RecyclerView.Adapter firstTabs = tabs.getAdapter();
        ((NumberPickerView) free.findViewById(R.id.picker_distance)).setValue(14);
        SyncedData.click(free.findViewById(R.id.free_setting_save_setting));
        SyncedData.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        SyncedData.click(ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm));
        // The wait also needs a new adapter instance, showing the tabs were rebuilt after the
        // overwrite. No weekday was tapped again, so the mask stays 2 + 8.
        SyncedData.until(() -> goals().size() == 1 && goals().get(0).getValue() == 15f && tabs.getAdapter() != firstTabs);
        assertEquals(15f, goals().get(0).getValue(), 0f);
        assertEquals(2 + 8, goals().get(0).getDayOfWeek());
        // A row freshly bound to position 0 of the rebuilt tabs carries the delete icon that is
        // clicked.
        SyncedData.click(row(free, tabs.getAdapter(), 0).findViewById(R.id.iv_weekly_goal_delete));
        SyncedData.until(() -> goals().isEmpty());
        assertTrue(DatabaseManager.getInstance().getGoalsOfDay(System.currentTimeMillis()).isEmpty());
    }

    @Test
    public void aGoalWithoutWeekdaysIsNotSaved() {
        WeekGoalFreeSetAct free = Robolectric.buildActivity(WeekGoalFreeSetAct.class).setup().get();
        // Runs the looper so the screen finishes its startup work before save is tapped.
        SyncedData.idle();
        SyncedData.click(free.findViewById(R.id.free_setting_save_setting));
        SyncedData.idle();

        // With no weekday chosen, saving shows a dialog and writes no goal.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(goals().isEmpty());
    }

    @Test
    public void detailShowsTheProgressOfEachGoalInKm() {
        // The goal is 10 and today's run carries 5500, shown as 5.50 of 10.00 km.
        View card = firstCardOfARunGoalWithARun();
        assertEquals("5.50", text(card, R.id.current_value));
        assertEquals("10.00", text(card, R.id.target_value));
        // The assertion names this the bar of the part still to do; with 4.5 of 10 km left, its
        // width must be above zero.
        int barLeft = card.findViewById(R.id.view_color_bar).getLayoutParams().width;
        assertTrue("bar of the part still to do: " + barLeft, barLeft > 0);
    }

    @Test
    public void detailShowsTheProgressInMilesWithImperialUnits() {
        // The imperial flag is stored before any screen is opened.
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.KEY_IMPERIAL_UNIT, true);
        View card = firstCardOfARunGoalWithARun();
        assertEquals("mi", text(card, R.id.tv_unit));
        // The same 5.5 km and 10 km show as 3.41 and 6.21 miles.
        assertEquals("3.41", text(card, R.id.current_value));
        assertEquals("6.21", text(card, R.id.target_value));
    }

    /** A 10 km run goal and a 5.5 km run today, opened from the drawer through the free setting to the detail. */
    private View firstCardOfARunGoalWithARun() {
        SyncedData.weeklyGoal(1, 10, 10);
        SyncedData.sport(SyncedData.daysAgo(0), 9, 1, 6000, 5500, 1800, 300.6f);
        WeeklyGoalsSettingActivity hub = SyncedData.openFromDashboard(R.id.rly_main_drawer_goal_setting, WeeklyGoalsSettingActivity.class);
        SyncedData.click(hub.findViewById(R.id.rlay_weekly_goals_free_setting));
        WeekGoalFreeSetAct free = SyncedData.follow(hub, WeekGoalFreeSetAct.class);
        // The free setting loads its saved goals before its setup link leads on, so the tabs'
        // adapter is awaited first.
        SyncedData.until(() -> ((RecyclerView) free.findViewById(R.id.free_setting_goals_done)).getAdapter() != null);

        SyncedData.click(free.findViewById(R.id.tv_setup));
        WeekGoalDetailAct detail = SyncedData.follow(free, WeekGoalDetailAct.class);
        RecyclerView list = detail.findViewById(R.id.recycler_goalList);
        // The detail list fills asynchronously, so the first card is built only once the adapter
        // exists.
        SyncedData.until(() -> list.getAdapter() != null);

        return row(detail, list.getAdapter(), 0);
    }

    @Test
    public void recommendedGoalIsSavedAsTheFirstGoal() {
        WeeklyGoalsSettingActivity hub = SyncedData.openFromDashboard(R.id.rly_main_drawer_goal_setting, WeeklyGoalsSettingActivity.class);
        SyncedData.click(hub.findViewById(R.id.rlay_weekly_goals_recommend_settings));
        WeeklyGoalRecommendActivity recommend = SyncedData.follow(hub, WeeklyGoalRecommendActivity.class);
        SyncedData.click(recommend.findViewById(R.id.btn_running));
        SyncedData.click(recommend.findViewById(R.id.lly_high));
        SyncedData.click(recommend.findViewById(R.id.btn_setUp));
        RecommendSportListActivity list = SyncedData.follow(recommend, RecommendSportListActivity.class);
        // Running at the high level suggests 16, and confirming below must save exactly that
        // value.
        assertEquals("16", text(list.getWindow().getDecorView(), R.id.tv_value));

        SyncedData.click(list.findViewById(R.id.btn_confirm));
        // Confirming saves and closes the list, so waiting for it to finish also waits for the
        // save.
        SyncedData.until(list::isFinishing);

        List<SportGoal> saved = goals();
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getSportType());
        assertEquals(16f, saved.get(0).getValue(), 0f);
        // Only the number of weekdays in the mask is checked, not which days they are.
        assertEquals(3, Integer.bitCount(saved.get(0).getDayOfWeek()));
    }

    private static List<SportGoal> goals() {
        // Returns the goals the database gives for the current time; every test reads saved goals
        // through this call.
        return DatabaseManager.getInstance().getGoalsOfDay(System.currentTimeMillis());
    }

    /**
     * Builds each row in turn and returns the index of the first whose sport name equals the
     * string resource. The test fails if no row matches.
     */
    private static int sportRow(android.app.Activity screen, RecyclerView.Adapter rows, int nameId) {
        for (int i = 0; i < rows.getItemCount(); i++) {
            if (text(row(screen, rows, i), R.id.tv_target_sport_name).equals(screen.getString(nameId))) {
                return i;
            }
        }
        throw new AssertionError("no row for " + screen.getString(nameId));
    }

    @SuppressWarnings("unchecked")
    private static View row(android.app.Activity screen, RecyclerView.Adapter adapter, int position) {
        // A RecyclerView with a LinearLayoutManager is the parent, so an inflated row gets
        // RecyclerView layout params. Each call builds a new, detached view bound to one position.
        RecyclerView parent = new RecyclerView(screen);
        parent.setLayoutManager(new LinearLayoutManager(screen));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
