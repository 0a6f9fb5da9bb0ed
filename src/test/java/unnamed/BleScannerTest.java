/*
 * Checks, under Robolectric's Bluetooth shadows, that BleScanner hands its listener each result's
 * RSSI and raw advertising bytes. It also checks that an "already started" failure reaches the
 * listener and is followed by a restart that delivers results again, and that stop leaves no
 * callback registered. The first poll does not wait, so the test relies on the queued result
 * arriving during start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import com.valbelia.scan.ScanRecord2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BleScannerTest {

    @Test
    public void foundDevicesCarryTheirRecordAndAnAlreadyStartedScanIsRestarted() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
        // Two advertising structures, each led by a length byte that counts its type and data. 6
        // covers type 0x09 (complete local name) and the five letters of Watch. 3 covers type 0x03
        // (complete list of 16-bit service UUIDs) and 0x0D, 0x18, which is 0x180D little-endian.
        byte[] record = {6, 0x09, 'W', 'a', 't', 'c', 'h', 3, 0x03, 0x0D, 0x18};
        BluetoothDevice watch = adapter.getRemoteDevice("C0:11:22:33:44:55");
        // parseFromBytes is hidden from the public SDK, so it is reached by reflection.
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, record));
        shadowOf(leScanner).addScanResult(new ScanResult(watch, scanRecord, -60, 0));
        final BlockingQueue<ScanRecord2> found = new LinkedBlockingQueue<>();
        final List<Integer> failures = new CopyOnWriteArrayList<>();
        ScannerBase.ScanListener listener = new ScannerBase.ScanListener() {
            @Override
            public void onScanFailed(int errorCode) {
                failures.add(errorCode);
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
                assertEquals(-60, rssi);
                // The listener gets only raw bytes, so they are parsed again to prove they are the
                // record given to the shadow.
                found.add(ScanRecord2.parseFromBytes(scanRecord));
            }
        };

        BleScanner scanner = new BleScanner();
        scanner.start(listener);
        ScanRecord2 first = found.poll();
        assertEquals("Watch", first.getDeviceName());
        // This is 0x180D placed into the Bluetooth base UUID.
        assertEquals(ParcelUuid.fromString("0000180d-0000-1000-8000-00805f9b34fb"),
                first.getServiceUuids().get(0));
        assertTrue(scanner.isScanning());

        // The system reports the callback as already started: the scanner stops and restarts it.
        ScanCallback callback = shadowOf(leScanner).getScanCallbacks().iterator().next();
        callback.onScanFailed(ScanCallback.SCAN_FAILED_ALREADY_STARTED);
        assertEquals(ScanCallback.SCAN_FAILED_ALREADY_STARTED, (int) failures.get(0));
        // The restart may run after the failure returns, so this waits for the shadow to deliver
        // the result to the restarted scan.
        assertNotNull(found.poll(20, TimeUnit.SECONDS));
        assertTrue(scanner.isScanning());
        // A single callback means the restart did not leave a second one registered beside the
        // first.
        assertEquals(1, shadowOf(leScanner).getScanCallbacks().size());

        scanner.stop(listener);
        assertTrue(shadowOf(leScanner).getScanCallbacks().isEmpty());
        assertFalse(scanner.isScanning());
    }
}
