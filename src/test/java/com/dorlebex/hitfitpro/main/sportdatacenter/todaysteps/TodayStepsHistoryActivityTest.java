/*
 * Checks the step-history screen, reached from the data centre's today-steps entry or built
 * directly. It shows one column per day, running backwards from the newest stored day. Days
 * without a row read zero, and two blank columns pad each end of the list. The best day and the
 * daily goal are shown above the list. Rows are read by creating and binding view holders straight
 * from the adapter, not from laid-out children.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.main.SyncedData;
import com.dorlebex.hitfitpro.main.sportdatacenter.DataCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TodayStepsHistoryActivityTest {

    @Before
    public void sync() {
        SyncedData.bindWatch();
    }

    @Test
    public void showsThirtyDaysWithGapsFilledTheBestDayAndTheGoal() {
        // The oldest row, 45 days back, holds the largest count, so the best shown is 23,456 even
        // though it is the oldest day.
        SyncedData.steps(SyncedData.daysAgo(45), 23456);
        SyncedData.steps(SyncedData.daysAgo(3), 6000);
        SyncedData.steps(SyncedData.daysAgo(0), 9000);
        SportGoal goal = DatabaseManager.getInstance().createDefaultGoal();
        goal.setDayStep(10000);
        DatabaseManager.getInstance().saveGoal(goal);

        DataCenterActivity dataCenter = SyncedData.openFromDashboard(R.id.ly_dataCenter, DataCenterActivity.class);
        SyncedData.click(dataCenter.findViewById(R.id.rlay_today_steps));
        TodayStepsHistoryActivity screen = SyncedData.follow(dataCenter, TodayStepsHistoryActivity.class);

        assertEquals("23,456", ((TextView) screen.findViewById(R.id.step_history_best)).getText().toString());
        assertEquals("10,000", ((TextView) screen.findViewById(R.id.step_history_goal)).getText().toString());
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(R.id.rv_steps_history)).getAdapter();
        // two blank columns at each end around every day from today back to the oldest row
        assertEquals(2 + 46 + 2, adapter.getItemCount());
        // Positions 2 to 6 are today and the four days before it. Only today and three days back
        // have rows, so the other days read 0.
        int[] expected = {9000, 0, 0, 6000, 0};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], bind(screen, adapter, i + 2).getSteps());
        }
        assertTrue(bind(screen, adapter, 0).isFiller());
        // daysAgo returns the same year-month-day form as the literal dates below, so parts 1 and
        // 2 are month and day. parseInt drops leading zeros to match labels such as 3/1.
        String[] yesterday = SyncedData.daysAgo(1).split("-");
        // Position 3 is the first column after today's column at position 2, so it carries
        // yesterday's label.
        assertEquals(Integer.parseInt(yesterday[1]) + "/" + Integer.parseInt(yesterday[2]),
                ((TextView) holder(screen, adapter, 3).itemView.findViewById(R.id.item_step_history_tv)).getText().toString());
    }

    @Test
    public void gapsAcrossTheEndOfALeapFebruaryAreFilledDayByDay() {
        // The two rows straddle 29 February 2024, and the newer one is not today, so the list
        // starts at 3/1. The filled days must step back one at a time through the leap day.
        SyncedData.steps("2024-03-01", 5000);
        SyncedData.steps("2024-02-27", 4000);

        TodayStepsHistoryActivity screen = Robolectric.buildActivity(TodayStepsHistoryActivity.class).setup().get();
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(R.id.rv_steps_history)).getAdapter();

        String[] labels = {"3/1", "2/29", "2/28", "2/27", "2/26"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) holder(screen, adapter, i + 2).itemView.findViewById(R.id.item_step_history_tv)).getText().toString());
        }
        // The rows span only five days, yet thirty days sit between the blank columns, so thirty
        // is the fewest days the list holds.
        assertEquals(2 + 30 + 2, adapter.getItemCount());
    }

    private static StepHistoryItemView bind(TodayStepsHistoryActivity screen, RecyclerView.Adapter adapter, int position) {
        return holder(screen, adapter, position).itemView.findViewById(R.id.item_view_dorlebex);
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder holder(TodayStepsHistoryActivity screen, RecyclerView.Adapter adapter, int position) {
        // A plain FrameLayout serves as parent so inflation gets layout params without a laid-out
        // RecyclerView. View type 0 is passed for blank and day positions alike.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }
}
