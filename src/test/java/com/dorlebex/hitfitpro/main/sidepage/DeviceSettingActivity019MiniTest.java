/*
 * Checks the reset action of the device centre for the simulated Mini019 watch. Before each test,
 * Mini019Rig starts a fresh app and binds a watch, and leaves after each test. The test first has
 * the watch record a walk, starts a firmware update on the device IO and idles, then requires
 * today's steps to be in the database. Confirming the reset dialog must then remove them and
 * restart the watch exactly once.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.Mini019Rig;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.neoon.watch.Mini019Watch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivity019MiniTest {
    /**
     * The watch bound in setUp, used both to record the walk and to read the restart count
     * afterwards.
     */
    private Mini019Watch watch;

    @Before
    public void setUp() throws Exception {
        Mini019Rig.freshApp();
        watch = Mini019Rig.boundWatch();
    }

    @After
    public void tearDown() throws Exception {
        Mini019Rig.leave();
    }

    @Test
    public void resetDeletesTodayAndRestartsTheWatch() {
        String today = DateUtils.getToday();
        watch.walk(today, 20, 800, 30, 560);
        WatchManager.getInstance().getDeviceIo().startFirmwareUpdate();
        Mini019Rig.idle();
        // This precondition keeps the later assertNull meaningful: without stored steps, a reset
        // that deleted nothing would still pass.
        assertNotNull(DatabaseManager.getInstance().findDailySteps(today));

        DeviceSettingActivity019Mini centre = Mini019Rig.openFromMain(R.id.rly_main_drawer_device, DeviceSettingActivity019Mini.class);
        centre.findViewById(R.id.rlay_reset).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The reset only takes effect through the confirm button of the latest dialog, so the
        // clicks run in this order.
        confirm.findViewById(R.id.rlay_confirm).performClick();

        assertNull(DatabaseManager.getInstance().findDailySteps(today));
        // Exactly one restart is expected, so a reset that restarts the watch twice also fails
        // here.
        assertEquals(1, watch.getRestarts());
    }
}
