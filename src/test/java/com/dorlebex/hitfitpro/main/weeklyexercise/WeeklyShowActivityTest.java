/*
 * Robolectric tests for the weekly exercise screen opened from the dashboard. Before each test,
 * two weekly goals are saved with a creation time eight days back, and four records are synced:
 * three today and one seven days ago, which always falls in the previous calendar week. The tests
 * read the per-sport rows the screen adds to weekly_sport_layout, waiting with SyncedData.until
 * because rows and values appear after loading. Weeks are changed with the previous button or by
 * tapping a day in the calendar dialog, which tapDay finds by walking the dialog's view tree. One
 * test swaps the default time zone and restores it afterwards.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.SyncedData;
import com.dorlebex.hitfitpro.main.weeklyexercise.calendar.CalendarDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeeklyShowActivityTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    @Before
    public void sync() {
        SyncedData.bindWatch();
        // goals set eight days ago hold for this week and the last
        for (SportGoal goal : new SportGoal[]{SyncedData.weeklyGoal(0, 7000, 127), SyncedData.weeklyGoal(1, 10, 127)}) {
            // Each goal's creation time is moved to eight days before now, and updateGoal stores
            // the change.
            goal.setCreateTime(System.currentTimeMillis() - 8 * DAY);
            DatabaseManager.getInstance().updateGoal(goal);
        }
        SyncedData.sport(SyncedData.daysAgo(0), 6, 0, 8000, 5600, 3000, 200.7f);
        SyncedData.sport(SyncedData.daysAgo(0), 8, 1, 6000, 3000, 1200, 150f);
        SyncedData.sport(SyncedData.daysAgo(0), 18, 1, 6000, 5500, 1815, 300.6f);
        SyncedData.sport(SyncedData.daysAgo(7), 8, 1, 9000, 7000, 2100, 400f);
    }

    @Test
    public void showsTheWeeksIntensityAndProgressPerSportWithTheFastestPace() {
        WeeklyShowActivity screen = SyncedData.openFromDashboard(R.id.rly_weeklyExercise, WeeklyShowActivity.class);
        LinearLayout sports = screen.findViewById(R.id.weekly_sport_layout);
        // The rows appear after loading, so the test waits for both before reading.
        SyncedData.until(() -> sports.getChildCount() == 2);

        assertEquals(screen.getString(R.string.weeklyWorkouts_lower), text(screen, R.id.weekly_intensity_type));
        // The first row's 8000 matches the record whose third argument is 0, and its target
        // matches the 7000 goal.
        assertEquals("8000", text(sports.getChildAt(0), R.id.current_value));
        assertEquals("7000", text(sports.getChildAt(0), R.id.target_value));
        // Today's two records with third argument 1 carry 3000 and 5500 in fifth place, and 8500
        // shows as 8.50. Their paces are 1815 / 5.5 = 330 s, which is 5'30", and 1200 / 3 = 400 s.
        assertEquals("8.50", text(sports.getChildAt(1), R.id.current_value));
        assertEquals("10.00", text(sports.getChildAt(1), R.id.target_value));
        // 1815 s over 5.5 km beats 1200 s over 3 km
        assertEquals("5'30\"", text(sports.getChildAt(1), R.id.max_right_value));
    }

    @Test
    public void previousWeekShowsThatWeeksRecords() {
        WeeklyShowActivity screen = SyncedData.openFromDashboard(R.id.rly_weeklyExercise, WeeklyShowActivity.class);
        LinearLayout sports = screen.findViewById(R.id.weekly_sport_layout);
        SyncedData.until(() -> sports.getChildCount() == 2);

        // Going back a week reloads the rows, hence the wait on the new value below.
        SyncedData.click(screen.findViewById(R.id.btn_pre));
        // the sport with records comes first, the goal without records after it
        SyncedData.until(() -> "7.00".equals(text(sports.getChildAt(0), R.id.current_value)));
        // Last week's single record carries 7000 in fifth place and shows 7.00 in the first row;
        // the other goal's row reads 0.
        assertEquals("0", text(sports.getChildAt(1), R.id.current_value));
        // The start-date label must equal the first of getWeekDates for the day seven days back,
        // as formatted by toDisplayDate.
        assertEquals(DateUtils.toDisplayDate(DateUtils.getWeekDates(SyncedData.daysAgo(7)).get(0)), text(screen, R.id.week_start_date));
    }

    @Test
    public void aDayPickedInTheCalendarShowsItsWeek() {
        WeeklyShowActivity screen = SyncedData.openFromDashboard(R.id.rly_weeklyExercise, WeeklyShowActivity.class);
        SyncedData.click(screen.findViewById(R.id.btn_select_date));
        Dialog calendar = ShadowDialog.getLatestDialog();
        // Seven days back may lie in the previous month, which tapDay handles.
        tapDay(calendar, SyncedData.daysAgo(7));
        LinearLayout sports = screen.findViewById(R.id.weekly_sport_layout);
        // Both conditions are polled together, since the rows may exist before they hold last
        // week's values.
        SyncedData.until(() -> sports.getChildCount() == 2 && "7.00".equals(text(sports.getChildAt(0), R.id.current_value)));
        assertEquals(DateUtils.toDisplayDate(DateUtils.getWeekDates(SyncedData.daysAgo(7)).get(0)), text(screen, R.id.week_start_date));
    }

    @Test
    public void oneTapOnADayReportsThatDayOnce() {
        WeeklyShowActivity screen = SyncedData.openFromDashboard(R.id.rly_weeklyExercise, WeeklyShowActivity.class);
        SyncedData.click(screen.findViewById(R.id.btn_select_date));
        CalendarDialog calendar = (CalendarDialog) ShadowDialog.getLatestDialog();
        List<Long> picked = new ArrayList<>();
        // A collecting listener replaces the dialog's own, so the test can count the reports from
        // a single tap.
        calendar.setOnDateSelectListener(dateTime -> picked.add(dateTime));
        tapDay(calendar, SyncedData.daysAgo(7));
        assertEquals(1, picked.size());
    }

    @Test
    public void aDayTappedAfterTheClocksWentBackIsReportedAsThatDay() {
        TimeZone zone = TimeZone.getDefault();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        int month = lastMonth.get(Calendar.MONTH);
        // summer time ends at 2:00 on the 2nd of last month
        TimeZone.setDefault(new SimpleTimeZone(3600000, "Summer", (month + 6) % 12, 1, 0, 7200000, month, 2, 0, 7200000));
        // setDefault changes the zone for the whole JVM, so the finally block puts the old zone
        // back for the tests that follow.
        try {
            WeeklyShowActivity screen = SyncedData.openFromDashboard(R.id.rly_weeklyExercise, WeeklyShowActivity.class);
            SyncedData.click(screen.findViewById(R.id.btn_select_date));
            CalendarDialog calendar = (CalendarDialog) ShadowDialog.getLatestDialog();
            List<Long> picked = new ArrayList<>();
            calendar.setOnDateSelectListener(dateTime -> picked.add(dateTime));
            // This is the 20th of last month, after the change. month + 1 turns Calendar's
            // zero-based month into the printed one and %02d pads it; for example, index 2 gives
            // "-03-20".
            String day = String.format(Locale.ENGLISH, "%d-%02d-20", lastMonth.get(Calendar.YEAR), month + 1);
            tapDay(calendar, day);
            // The reported millis, formatted back as yyyy-MM-dd in the swapped zone, must name the
            // tapped day.
            assertEquals(day, DateUtils.formatDate(picked.get(0), "yyyy-MM-dd"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Taps a day of this month or the month before, going back a month first for the latter. */
    private static void tapDay(Dialog calendar, String date) {
        // The first RecyclerView found in the dialog's view tree is taken as the month grid.
        RecyclerView month = find((ViewGroup) calendar.getWindow().getDecorView(), RecyclerView.class);
        // parseInt drops a leading zero, so "05" is matched as "5" against the cell text.
        String day = String.valueOf(Integer.parseInt(date.split("-")[2]));
        // The yyyy-MM prefix is compared with today's. Any other month is reached by clicking the
        // first child of the first child of the grid's parent.
        if (!date.substring(0, 7).equals(SyncedData.daysAgo(0).substring(0, 7))) {
            SyncedData.click(((ViewGroup) ((ViewGroup) month.getParent()).getChildAt(0)).getChildAt(0));
        }
        // Children before position 7 are skipped, and each one from there is cast to TextView. The
        // first laid-out cell whose text equals the day is clicked and the search stops, so at
        // most one tap is made; if no cell matches, nothing is clicked.
        for (int position = 7; position < month.getChildCount(); position++) {
            TextView cell = (TextView) month.getChildAt(position);
            if (day.equals(cell.getText().toString())) {
                SyncedData.click(cell);
                break;
            }
        }
    }

    /**
     * Depth-first over children in order: a matching child is returned before its own descendants
     * are searched, and null comes back when nothing matches.
     */
    private static <T extends View> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Object root, int id) {
        // A View is searched directly; anything else is cast to Activity and its window's decor
        // view is searched, so other objects fail the cast.
        View view = root instanceof View ? (View) root : ((android.app.Activity) root).getWindow().getDecorView();
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
