/*
 * Measures blood pressure and oxygen through the Mini019Watch that Mini019Rig binds: setUp gives
 * the watch fixed readings and opens the blood screen from the main page, and tearDown leaves the
 * rig again. One test runs both measurements to their stored rows and shown averages; the other
 * lets an unworn watch run out of time on the main looper's simulated clock.
 */
package com.dorlebex.hitfitpro.main.blood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.Mini019Rig;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.neoon.watch.Mini019Watch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BloodMeasureTest {
    private Mini019Watch watch;
    private BloodPressureOxygenActivity blood;

    @Before
    public void setUp() throws Exception {
        Mini019Rig.freshApp();
        watch = Mini019Rig.boundWatch();
        // The test expects 121 and 79 to come back as the pressure pair and 98 as the oxygen
        // value.
        watch.setReadings(72, 121, 79, 98);
        blood = Mini019Rig.openFromMain(R.id.ly_blood, BloodPressureOxygenActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        Mini019Rig.leave();
    }

    @Test
    public void bloodPressureAndOxygenMeasuredOnTheWatchAreStoredAndShown() throws Exception {
        final Fragment pressure = fragment(BloodPressureOxygenActivity.TAG_PRESSURE_DAY);
        pressure.getView().findViewById(R.id.btn_start).performClick();
        Mini019Rig.await(() -> ((ListView) pressure.getView().findViewById(R.id.blood_list)).getCount() == 1);
        // The pair is stored diastolic first, as 79,121.
        assertEquals("79,121", DatabaseManager.getInstance().findLatestBloodType1().getValue());
        // With one reading, each average equals that reading.
        assertEquals("121", text(pressure, R.id.avg_sbp));
        assertEquals("79", text(pressure, R.id.avg_dbp));

        blood.findViewById(R.id.select_02h).performClick();
        Mini019Rig.idle();
        final Fragment oxygen = fragment(BloodPressureOxygenActivity.TAG_OXYGEN_DAY);
        oxygen.getView().findViewById(R.id.btn_start).performClick();
        Mini019Rig.await(() -> ((ListView) oxygen.getView().findViewById(R.id.blood_list)).getCount() == 1);
        assertEquals("98", DatabaseManager.getInstance().findLatestBloodType2().getValue());
        List<String> commands = watch.getCommands();
        // The last command sent to the watch is expected to set the oxygen status.
        assertEquals("setBloodOxygenStatus", commands.get(commands.size() - 1));
    }

    @Test
    public void aMeasurementWithNoReadingEndsAfterAMinute() {
        watch.setWorn(false);
        fragment(BloodPressureOxygenActivity.TAG_PRESSURE_DAY).getView().findViewById(R.id.btn_start).performClick();
        // idleFor advances the looper's clock without real waiting; at 59 s the measurement is
        // still on, since the status's first argument is still 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1", watch.getSetting("setBloodPressureStatus")[0]);
        // Two more seconds, 61 in all, pass the end: the status is set to 0, the tip toast shows
        // and no reading is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0", watch.getSetting("setBloodPressureStatus")[0]);
        assertEquals(blood.getString(R.string.blood_tip), ShadowToast.getTextOfLatestToast());
        assertNull(DatabaseManager.getInstance().findLatestBloodType1());
    }

    private Fragment fragment(String tag) {
        Fragment fragment = blood.getSupportFragmentManager().findFragmentByTag(tag);
        // Asserting visibility makes sure the test taps the tab that is shown.
        assertTrue(fragment.isVisible());
        return fragment;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
