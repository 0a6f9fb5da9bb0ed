package com.valbelia.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

import com.valbelia.bluetooth.device.BluetoothLeDevice;

/**
 * Events of the watch link, as the connection manager hands them to each added listener.
 */
public interface BluetoothEventListener {
    /**
     * The link state: 2 connecting, 3 connected, 4 disconnected; the wearable link also gives 0
     * (idle) and 1 (unknown).
     */
    void onConnectState(int state);

    /**
     * A watch found by an LE scan.
     */
    void onDeviceFound(BluetoothLeDevice device);

    /**
     * The device the link is being made with.
     */
    void onDeviceSelected(BluetoothDevice device);

    /**
     * One whole frame from the watch.
     */
    void onDataReceived(byte[] data);
}
