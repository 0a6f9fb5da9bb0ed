/*
 * Checks the sleep screen opened from the dashboard against records written straight into the
 * database for a bound watch. One night is stored for today. When the week's first day is a
 * different day, another night is stored for that day. The week list must hold seven rows, the top
 * shows the chosen day's deep and light totals, and clicking a row switches those totals to that
 * night.
 */
package com.dorlebex.hitfitpro.main.sleep;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.SyncedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {

    @Test
    public void showsTheWeeksNightsAndTheDeepAndLightSleepOfADay() {
        SyncedData.bindWatch();
        List<String> week = DateUtils.getWeekDates(DateUtils.getToday());
        // 120 deep and 300 light minutes appear below as 2 h 00 and 5 h 00. The 15 awake minutes
        // show in neither.
        sleep(DateUtils.getToday(), 120, 300, 15);
        // the night of the week's Sunday, when that is not today
        boolean sundayBefore = !week.get(0).equals(DateUtils.getToday());
        if (sundayBefore) {
            sleep(week.get(0), 95, 310, 20);
        }

        SleepActivity screen = SyncedData.openFromDashboard(R.id.ly_sleep, SleepActivity.class);
        ListView nights = screen.findViewById(R.id.sleep_monitor_record_list);
        // The list's adapter is set only after loading finishes, so the asserts wait for it.
        SyncedData.until(() -> nights.getAdapter() != null);

        assertEquals(7, nights.getAdapter().getCount());
        assertEquals(duration(screen, 2, 0), text(screen, R.id.deep_sleep_duration));
        assertEquals(duration(screen, 5, 0), text(screen, R.id.shallow_sleep));
        if (sundayBefore) {
            View sunday = nights.getAdapter().getView(0, null, nights);
            // 95 + 310 = 405 minutes, which is 6 h 45. The row therefore shows deep plus light
            // sleep without the 20 awake minutes, with the hours padded to two digits.
            assertEquals("06 " + screen.getString(R.string.sleep_hour) + " 45 " + screen.getString(R.string.sleep_min),
                    ((TextView) sunday.findViewById(R.id.item_sleep_record_value)).getText().toString());
            nights.performItemClick(sunday, 0, 0);
            // Clicking the row switches the deep sleep total to that night: 95 minutes is 1 h 35.
            assertEquals(duration(screen, 1, 35), text(screen, R.id.deep_sleep_duration));
        }
    }

    private static void sleep(String date, int deep, int light, int awake) {
        // The date must split on "-" into three integer parts, passed as the record's date fields.
        // The total is the sum, for example 120 + 300 + 15 = 435.
        String[] part = date.split("-");
        DatabaseManager.getInstance().saveSleep(new SleepRecord(DatabaseManager.getInstance().getCurrentUserId(), SyncedData.WATCH,
                0, 0, deep + light + awake, deep, light, awake, date,
                Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2])));
    }

    private static String duration(SleepActivity screen, int hours, int minutes) {
        // Hours are left unpadded and minutes padded to two digits: (2, 0) gives "2 <hour> 00
        // <min>" and (1, 35) gives "1 <hour> 35 <min>".
        return hours + " " + screen.getString(R.string.commonUnit_hour) + " " + (minutes < 10 ? "0" : "") + minutes + " "
                + screen.getString(R.string.commonUnit_min);
    }

    private static String text(SleepActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
