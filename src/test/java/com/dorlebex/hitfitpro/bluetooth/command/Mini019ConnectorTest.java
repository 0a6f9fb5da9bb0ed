/*
 * Runs a 019 Mini watch through scan, connect, bind and first sync, with the Bluetooth adapter and
 * main looper shadowed by Robolectric. The app posts scan results and connection changes on the
 * default EventBus, and BindingScreen collects them there. The test then checks the stored device
 * and the device type. Finally it advances the looper and checks which commands the watch
 * received.
 */
package com.dorlebex.hitfitpro.bluetooth.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import com.dorlebex.hitfitpro.bluetooth.Mini019Rig;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.BluetoothConnection;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.neoon.blesdk.encapsulation.entity.SNBLEDevice;
import com.neoon.watch.Mini019Watch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Mini019ConnectorTest {

    /** Stands where the binding screen listens. */
    public static class BindingScreen {
        /**
         * Subscribers use EventBus's default posting mode, so this list is filled on the posting
         * thread and can be read as soon as the posting call returns.
         */
        final List<SNBLEDevice> found = new ArrayList<>();
        boolean connected;

        @Subscribe
        public void onScan(SNBLEDevice device) {
            found.add(device);
        }

        @Subscribe
        public void onConnection(BluetoothConnection connection) {
            // Only a connected event calls onBindSuccess. A disconnect just clears the flag.
            connected = connection.isConnected();
            if (connected) {
                DeviceManager.getInstance().onBindSuccess();
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        Mini019Rig.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        Mini019Rig.leave();
    }

    @Test
    public void scansConnectsAndBindsA019Mini() {
        Mini019Watch watch = new Mini019Watch("C0:01:9A:00:02:07", "iCon_Acti-207", 207);
        watch.plugIn();
        BindingScreen screen = new BindingScreen();
        EventBus.getDefault().register(screen);

        // the model picked on the binding screen, then its scan
        DeviceManager.getInstance().setDeviceCode(2);
        DeviceManager.getInstance().startScan();
        BluetoothDevice advertised = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.getAddress());
        shadowOf(advertised).setName(watch.getName());
        // Every LE scan callback the app registered gets the same result, with RSSI -58 and no
        // scan record, as if the named watch had answered the scan.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(advertised, null, -58, 0));
        }
        // Exactly one device must reach the screen, and it must carry the RSSI from the result.
        assertEquals(1, screen.found.size());
        assertEquals(-58, screen.found.get(0).mRssi);

        // the user picks it
        DeviceManager.getInstance().bindDevice(screen.found.get(0).mDevice);
        assertTrue(screen.connected);
        Activity2 bound = DatabaseManager.getInstance().findDefaultDevice();
        assertEquals(watch.getAddress(), bound.getName());
        assertEquals(DeviceType.DEVICE_019_MINI, BoundDeviceManager.getInstance().getDeviceType());

        // the first sync follows the connection
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Idling the main looper three seconds ahead lets delayed work after the connection run.
        // The sync must then have asked the watch for its sport history and stored a note ending
        // in V207, which comes from the watch's third constructor argument.
        assertTrue(watch.getCommands().contains("getHistorySportData"));
        assertTrue(DatabaseManager.getInstance().findDevice(watch.getAddress()).getNote().endsWith("V207"));
        EventBus.getDefault().unregister(screen);
    }
}
