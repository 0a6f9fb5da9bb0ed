/*
 * Wraps BLE scanning and SNBLEManager connects for SN SDK watches. Only one scan callback exists
 * at a time, and its results are posted to EventBus. connect remembers the device, and while
 * retryOnFail is set a failed attempt schedules retryTask on the main handler three seconds later,
 * which keeps trying until SNBLEManager reports a connection, the flag is cleared or another
 * connect replaces the device.
 */
package com.dorlebex.hitfitpro.bluetooth.command;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.dorlebex.hitfitpro.device.DeviceManager;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;
import com.neoon.blesdk.encapsulation.entity.SNBLEDevice;

import org.greenrobot.eventbus.EventBus;

/**
 * Scans for and connects the watches of the SN SDK (019Mini, 007B). Scan results are posted as
 * SNBLEDevice events for the binding screen; a link that comes up is reported to DeviceManager.
 */
public class Mini019Connector {
    private static final long RETRY_DELAY = 3000;
    private static Mini019Connector instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so that retryTask can try the same address again.
     */
    private BluetoothDevice device;
    private boolean retryOnFail = false;
    private ScanCallback scanCallback;

    /**
     * Conditions are checked again when the task runs, since the flag, the link or the device may
     * have changed during the delay.
     */
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (retryOnFail && !SNBLEManager.getInstance().isConnected() && device != null) {
                tryConnect();
            }
        }
    };

    public static Mini019Connector getInstance() {
        if (instance == null) {
            instance = new Mini019Connector();
        }
        return instance;
    }

    /**
     * While set, a failed connect is tried again every three seconds until it succeeds or the
     * flag is cleared.
     */
    public void setRetryOnFail(boolean retryOnFail) {
        this.retryOnFail = retryOnFail;
        // Clearing the flag cancels a pending retry; setting it starts none until a connect fails.
        if (!retryOnFail) {
            handler.removeCallbacks(retryTask);
        }
    }

    public void connect(BluetoothDevice device) {
        this.device = device;
        // Drops a retry still pending for an earlier device before trying the new one.
        handler.removeCallbacks(retryTask);
        tryConnect();
    }

    private void tryConnect() {
        // A true return from connect is reported to DeviceManager right away; a false one only
        // leads to a retry when the flag is set.
        if (SNBLEManager.getInstance().connect(device.getAddress())) {
            DeviceManager.getInstance().handleConnected();
        } else if (retryOnFail) {
            handler.postDelayed(retryTask, RETRY_DELAY);
        }
    }

    public void startScan() {
        BluetoothLeScanner scanner = getScanner();
        // No Bluetooth adapter, or a scan already running, makes this a no-op.
        if (scanner == null || scanCallback != null) {
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // The scan record can be absent, so the event then carries null.
                byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
                EventBus.getDefault().post(new SNBLEDevice(result.getDevice(), result.getRssi(), record));
            }
        };
        scanner.startScan(scanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        // Cleared even without a scanner, so a later startScan can begin a new scan.
        scanCallback = null;
    }

    private static BluetoothLeScanner getScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }
}
