/*
 * Drives the heart-rate screen under Robolectric against the local database and the event bus.
 * Readings are written straight to the database through `reading`, and a watch is bound through
 * SyncedData before the screen is opened from the dashboard. The first test checks that the list
 * shows the newest reading first and that the screen reloads when a HeartRateEvent is posted. It
 * also checks the link to the knowledge page. The second test checks that leaving during a live
 * measurement and confirming the save closes the page.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.IndexHolder;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.SyncedData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HeartRateActivityTest {

    @Test
    public void listsTheStoredReadingsNewestFirstAndReloadsOnTheWatchsReply() {
        SyncedData.bindWatch();
        // The readings are inserted out of time order (07:10, 12:30, 09:45), so the screen's
        // sorting decides which one lands in row 0.
        reading("07:10:00", 62);
        reading("12:30:00", 88);
        reading("09:45:00", 71);

        HeartRateActivity screen = SyncedData.openFromDashboard(R.id.ly_heart_rate, HeartRateActivity.class);
        ListView readings = screen.findViewById(R.id.heart_rate_list);
        // The adapter is filled asynchronously, so the test waits until it exists and holds all
        // three rows. After that, the latest value must be 88 and row 0 must read 12:30, the
        // newest time, even though that reading was stored second.
        SyncedData.until(() -> readings.getAdapter() != null && readings.getAdapter().getCount() == 3);
        assertEquals("88", ((TextView) screen.findViewById(R.id.heart_rate_latest_heart_rate_value)).getText().toString());
        assertEquals("12:30", ((TextView) readings.getAdapter().getView(0, null, readings).findViewById(R.id.item_heart_rate_time)).getText().toString());

        // The fourth reading is stored before the event is posted. The count can only reach 4,
        // with 75 as the latest value, if the screen reloads from the database when the event
        // arrives.
        reading("13:05:00", 75);
        EventBus.getDefault().post(new HeartRateEvent(new String[]{"GET", "14", "75"}));
        SyncedData.until(() -> readings.getAdapter().getCount() == 4);
        assertEquals("75", ((TextView) screen.findViewById(R.id.heart_rate_latest_heart_rate_value)).getText().toString());

        // the knowledge page ignores a tap within half a second of the last one
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SyncedData.click(screen.findViewById(R.id.about_heart));
        SyncedData.follow(screen, HeartRateKnowledgeActivity.class);
    }

    @Test
    public void leavingDuringALiveMeasurementAndSavingItClosesThePage() {
        SyncedData.bindWatch();
        HeartRateActivity screen = SyncedData.openFromDashboard(R.id.ly_heart_rate, HeartRateActivity.class);
        SyncedData.click(screen.findViewById(R.id.rlay_detailed));
        SyncedData.click(screen.findViewById(R.id.btn_start));
        // Ten values, 70 through 79, arrive as IndexHolder events while the measurement runs, so
        // there is a measurement in progress when back is pressed.
        for (int bpm = 70; bpm < 80; bpm++) {
            EventBus.getDefault().post(new IndexHolder(bpm));
        }
        // Back during a measurement shows a dialog, and rlay_confirm on that dialog is the save
        // choice that must finish the activity.
        screen.onBackPressed();
        SyncedData.click(ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm));
        assertTrue(screen.isFinishing());
    }

    /**
     * Stores one reading for the current user from SyncedData.WATCH, timed today at the given
     * clock time. For example, "12:30:00" becomes today's date, a space, then 12:30:00.
     */
    private static void reading(String time, int bpm) {
        DatabaseManager.getInstance().saveHeartRateIfAbsent(new HeartRateRecord(DatabaseManager.getInstance().getCurrentUserId(),
                SyncedData.WATCH, false, DateUtils.getToday() + " " + time, 0, bpm, null));
    }
}
