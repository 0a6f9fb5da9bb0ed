/*
 * Runs a Bluetooth LE scan through the default adapter's scanner and passes each found device, its
 * signal strength and raw advertisement bytes to a listener. start stores the listener, starts a
 * low-latency unfiltered scan, then asks ScanMonitor whether the callback registered; if not,
 * retry either reports failure code 101 or silently gives up once five consecutive attempts have
 * failed. Failures the system reports arrive in onScanFailed, which restarts the scan on a new
 * thread only for the already-started error. The scanning flag and listener are shared by the
 * callback, that thread and the public methods.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleScanner extends ScannerBase {

    // ========================
    // Members
    // ========================

    private ScannerBase.ScanListener listener;
    /**
     * Set true by start and by each delivered result, and cleared on stop, on any failure and
     * before a restart; isScanning only reports it.
     */
    private boolean scanning;
    /**
     * Counts consecutive start calls whose callback was not found registered; a confirmed start
     * resets it to zero.
     */
    private int retryCount;

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanFailed(final int errorCode) {
            // Cleared before the listener is told, so a listener calling isScanning sees false.
            scanning = false;

            if (listener != null) { listener.onScanFailed(errorCode); }

            // The recovery runs off the callback's thread; error codes other than the two checked
            // below get no recovery.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (errorCode ==
                                    ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                                // we cannot scan anyway
                                return;
                            }
                            if (errorCode == ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
                                // Restart the scan from scratch
                                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (bluetoothAdapter != null) {
                                    if (!bluetoothAdapter.isEnabled()) {
                                        return;
                                    }

                                    BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter
                                            .getBluetoothLeScanner();
                                    if (bluetoothLeScanner == null) { return; }

                                    // Cleared so the flag stays false until a result arrives,
                                    // because startScan itself never sets it.
                                    scanning = false;

                                    bluetoothLeScanner.stopScan(scanCallback);
                                    // Stopping first lets the same callback be registered again;
                                    // without it the restart could fail with the same error.
                                    startScan(bluetoothLeScanner);
                                }
                            }
                        }
                    }).start();
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (result != null) {
                scanning = true;
                ScanRecord scanRecord = result.getScanRecord();
                // A result without a scan record still reaches the listener, with an empty array
                // instead of null.
                byte[] scanRecordBytes = scanRecord == null ? new byte[0] : scanRecord.getBytes();
                listener.onDeviceFound(result.getDevice(), result.getRssi(), scanRecordBytes);
            }
        }

    };

    // ========================
    // Methods
    // ========================

    private void startScan(BluetoothLeScanner bluetoothLeScanner) {
        try {
            // From Android M the callback type is set to all matches, which reports every
            // advertisement rather than only first or lost matches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ScanSettings settings = new ScanSettings.Builder()
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                try {
                    // A null filter list means no filtering, so every nearby advertiser is
                    // reported.
                    bluetoothLeScanner.startScan(null, settings, scanCallback);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ScanSettings scanSettings =
                        new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                .build();
                bluetoothLeScanner.startScan(null, scanSettings, scanCallback);
            }
        } catch (IllegalStateException e1) {
            // Thrown when Bluetooth is not enabled.
        }
    }

    /**
     * Does not restart the scan itself; it stops it and reports code 101 to the listener.
     */
    private void retry() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                return;
            }

            BluetoothLeScanner bluetoothLeScanner =
                    bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner == null) { return; }

            ScanMonitor.check();
            // Give up after five failed attempts and reset the counter
            if (retryCount >= 5) {
                // Example: the fifth failed start makes retryCount 5, so it resets to 0 and
                // returns without stopping or reporting.
                retryCount = 0;
                return;
            }

            stop(listener);
            scanning = false;
            if (listener != null) { listener.onScanFailed(101); }
        }
    }

    // ========================
    // Interface Methods
    // ========================

    @Override
    public void stop(ScannerBase.ScanListener listener) {
        // The given listener replaces the stored one, even though stopping delivers nothing to it.
        this.listener = listener;

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                return;
            }

            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner == null) { return; }

            bluetoothLeScanner.stopScan(scanCallback);
            scanning = false;
        }
    }

    @Override
    public void start(ScannerBase.ScanListener listener) {
        this.listener = listener;

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                return;
            }

            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner == null) { return; }

            startScan(bluetoothLeScanner);

            // Set before the registration check, which clears it again on failure.
            scanning = true;

            // Verify that the scan callback actually got registered
            boolean didSucceed = ScanMonitor.isCallbackRegistered(scanCallback);
            if (!didSucceed) {
                retryCount++;
                scanning = false;
                retry();
                return;
            }
            // Only a confirmed registration resets the count, so only consecutive failures reach
            // the limit of five.
            retryCount = 0;
        }
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }
}
