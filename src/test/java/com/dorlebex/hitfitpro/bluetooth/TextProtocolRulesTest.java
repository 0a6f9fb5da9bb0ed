package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextProtocolRulesTest {

    private TextWatchApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theNoteNamesTheFamilyAndTheWatchNameOnlyStandsInWithoutOne() {
        app = new TextWatchApp("028", "DW_028_V1.0.3");
        assertEquals(DeviceType.DEVICE_028, BoundDeviceManager.getInstance().getDeviceType());
        assertTrue(WatchManager.getInstance().getDeviceIo() instanceof WatchCommandSender);

        DatabaseManager.getInstance().clearDefaultDevices();
        DatabaseManager.getInstance().saveDevice(new Activity2("AA:BB:CC:00:00:02", TextWatchApp.USER, "iConnect Pro",
                "DemoWatch", "", true, null, null, "", 0L, 0L, 0L));
        BoundDeviceManager.getInstance().reloadBindedDeviceInfo();
        assertEquals(DeviceType.DEVICE_M1, BoundDeviceManager.getInstance().getDeviceType());

        DeviceManager.getInstance().setDeviceCode(12);
        DeviceManager.getInstance().onDeviceSelected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:27:05"));
        DeviceManager.getInstance().onBindSuccess();
        assertEquals("DW_027S_", DatabaseManager.getInstance().findDefaultDevice().getNote());
        assertEquals(DeviceType.DEVICE_027S, BoundDeviceManager.getInstance().getDeviceType());
    }

    @Test
    public void eachNightIsAwakeForWhatItsSleepLeavesOfTheWindow() {
        app = new TextWatchApp("019PRO", "DW_019PRO_");
        UserProfile session = HitFitApplication.getInstance().getSession();
        session.setSleepStartTime("22:00");
        session.setSleepEndTime("07:00");
        String[] nights = {"GET", "12", "2030-3-5|02:30|04:30", "2030-3-4|01:40|05:00"};

        for (BluetoothDataHandler handler : new BluetoothDataHandler[]{new BluetoothDataHandler2(), new BraceletDataHandler()}) {
            handler.queryArray(nights);
            assertEquals(540 - 420, DatabaseManager.getInstance().findSleepByDate("2030-03-05").getAwakeSleepTime());
            assertEquals(540 - 400, DatabaseManager.getInstance().findSleepByDate("2030-03-04").getAwakeSleepTime());
        }
    }
}
