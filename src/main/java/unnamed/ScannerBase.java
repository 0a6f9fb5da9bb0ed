/*
 * Abstract contract for scanners: start and stop take the same listener, and that listener
 * receives each found device with its signal strength and raw record, or a failure code.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * A device scanner: start and stop a scan and report the devices it finds to a listener.
 */
public abstract class ScannerBase {

    public abstract void start(ScanListener listener);

    public abstract void stop(ScanListener listener);

    public abstract boolean isScanning();

    public interface ScanListener {
        void onScanFailed(int errorCode);

        void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);
    }
}
