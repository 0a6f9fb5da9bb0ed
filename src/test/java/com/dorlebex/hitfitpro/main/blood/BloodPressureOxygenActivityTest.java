/*
 * Stores a day of blood readings for the bound watch, attaches a recording SNDeviceLink to
 * SNBLEManager and checks the averages the blood screen computes and the packet its measure button
 * sends. Two pressure and two oxygen readings fall on today and one pressure reading on the day
 * before, so every expected average counts only today's rows.
 */
package com.dorlebex.hitfitpro.main.blood;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.SyncedData;
import com.dorlebex.hitfitpro.main.blood.event.BloodEvent;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;
import com.neoon.blesdk.encapsulation.ble.SNDeviceLink;
import com.neoon.blesdk.encapsulation.cmd.SNCMD;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureOxygenActivityTest {
    /**
     * An instance field, so each test starts with an empty list of packets the link received.
     */
    private final List<byte[]> sent = new ArrayList<>();

    @Before
    public void sync() {
        SyncedData.bindWatch();
        // readings as the watch parsers store them: "diastolic,systolic" and SpO2 percent
        reading(1, "80,120", 8);
        reading(1, "90,130", 9);
        reading(2, "97", 8);
        reading(2, "95", 9);
        // Hour -20 is 20 hours before today's start, the day before at 04:00, so it stays out of
        // today's averages.
        reading(1, "70,110", -20);
        SNBLEManager.getInstance().setDevice(new SNDeviceLink() {
            @Override
            public String getAddress() {
                return SyncedData.WATCH;
            }

            @Override
            public void onCommand(byte[] packet) {
                sent.add(packet);
            }
        });
        SNBLEManager.getInstance().connect(SyncedData.WATCH);
    }

    @After
    public void unplug() {
        // bindWatch resets other singletons but not SNBLEManager, so the recording link is removed
        // here.
        SNBLEManager.getInstance().setDevice(null);
    }

    @Test
    public void dayShowsTheAveragesAndAMeasurementGoesThroughTheWatchLink() {
        BloodPressureOxygenActivity screen = SyncedData.openFromDashboard(R.id.ly_blood, BloodPressureOxygenActivity.class);
        Fragment day = screen.getSupportFragmentManager().findFragmentByTag(BloodPressureOxygenActivity.TAG_PRESSURE_DAY);
        // An empty or 0 text is treated as not loaded yet.
        SyncedData.until(() -> !"".equals(text(day, R.id.avg_sbp)) && !"0".equals(text(day, R.id.avg_sbp)));
        // (120 + 130) / 2 = 125 and (80 + 90) / 2 = 85; the 70,110 reading of the day before is
        // left out.
        assertEquals("125", text(day, R.id.avg_sbp));
        assertEquals("85", text(day, R.id.avg_dbp));

        SyncedData.click(day.getView().findViewById(R.id.btn_start));
        // The tap sends exactly one packet, the same bytes SNCMD builds for switching pressure
        // measuring on.
        assertEquals(1, sent.size());
        assertArrayEquals(SNCMD.getInstance().setBloodPressureStatus(true), sent.get(0));

        // The event carries a new reading as the watch would report it, adding a third row for
        // now.
        EventBus.getDefault().post(new BloodEvent(1, new Device(DatabaseManager.getInstance().getCurrentUserId(), SyncedData.WATCH,
                1, "88,141", System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis())));
        ListView readings = day.getView().findViewById(R.id.blood_list);
        SyncedData.until(() -> readings.getAdapter().getCount() == 3);
        // (120 + 130 + 141) / 3 = 130.33, shown as 130.
        assertEquals("130", text(day, R.id.avg_sbp));
    }

    @Test
    public void weekAndOxygenTabsAverageEachDay() {
        BloodPressureOxygenActivity screen = SyncedData.openFromDashboard(R.id.ly_blood, BloodPressureOxygenActivity.class);
        SyncedData.click(screen.findViewById(R.id.rlay_week));
        Fragment week = screen.getSupportFragmentManager().findFragmentByTag(BloodPressureOxygenActivity.TAG_PRESSURE_WEEK);
        ListView days = week.getView().findViewById(R.id.blood_list);
        // The week list is read at the row whose position is getTodayWeekday's value.
        int today = DateUtils.getTodayWeekday();
        SyncedData.until(() -> "125".equals(rowText(days, today, R.id.item_blood_pressure_value_min)));
        // Today's row shows the same averages as the day tab.
        assertEquals("85", rowText(days, today, R.id.item_blood_pressure_value));

        SyncedData.click(screen.findViewById(R.id.select_02h));
        Fragment oxygen = screen.getSupportFragmentManager().findFragmentByTag(BloodPressureOxygenActivity.TAG_OXYGEN_DAY);
        SyncedData.until(() -> "97".equals(text(oxygen, R.id.oxygen_high)));
        // (97 + 95) / 2 = 96, between the high and low readings.
        assertEquals("96", text(oxygen, R.id.oxygen_avg));
        assertEquals("95", text(oxygen, R.id.oxygen_low));
    }

    private static void reading(int type, String value, int hour) {
        // Time is today's start plus hour whole hours; a negative hour lands on the day before.
        long time = DateUtils.parseDate(DateUtils.getToday()) + hour * 3600000L;
        DatabaseManager.getInstance().saveBlood(new Device(DatabaseManager.getInstance().getCurrentUserId(), SyncedData.WATCH,
                type, value, time, time, time));
    }

    private static String rowText(ListView list, int position, int id) {
        // getView with no recycled view builds a fresh row, so the row need not be on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
