/*
 * Checks the list of phone-recorded sports. After a fresh app start, a seeded 2.5 km run is listed
 * with its distance and unit. Deleting it through the row's swipe menu must remove the record and
 * its segments from the database, empty the adapter and show the no-data view.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.open;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.seedRun;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.startApp;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GPSSportListActivityTest {

    @Test
    public void savedRecordIsListedAndSwipeDeleteRemovesItWithItsSegments() throws Exception {
        MainActivity main = startApp(true);
        SportRecord record = seedRun();
        final GPSSportListActivity list = open(main, R.id.ly_sportIcon, GPSSportListActivity.class);
        final SwipeRecyclerView rows = list.findViewById(R.id.srlv_sportGpsList);
        // The list fills from a background load, so the first child is polled for until it exists.
        View row = waitFor(new Callable<View>() {
            @Override
            public View call() {
                return rows.getChildAt(0);
            }
        });
        // seedRun stores 2500 as the total distance, which the row shows as 2.5 with the km unit.
        assertEquals("2.5", ((TextView) row.findViewById(R.id.sport_value)).getText().toString());
        assertEquals("km", ((TextView) row.findViewById(R.id.sport_value_unit)).getText().toString());

        // Opens row 0's right swipe menu. Its items live inside the row view, so the delete item
        // is looked up under row.
        rows.smoothOpenRightMenu(0);
        menuItem(row).performClick();

        // Both the record and the segments stored under its id are checked, so the delete must
        // remove the segments as well.
        assertNull(DatabaseManager.getInstance().findSportById(record.getId()));
        assertTrue(DatabaseManager.getInstance().findSportSegmentsById(record.getId()).isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_gps_data).getVisibility());
    }

    /**
     * The swipe menu's delete item is the view that carries the menu bridge.
     */
    private static View menuItem(View view) {
        // Searches depth-first, checking the view itself and then each child in order. Returns
        // null when no view in the subtree has a SwipeMenuBridge tag.
        if (view.getTag() instanceof SwipeMenuBridge) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
