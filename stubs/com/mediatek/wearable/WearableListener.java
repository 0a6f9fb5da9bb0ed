// Stand-in part of the watch-link SDK (com.mediatek.wearable), which no registry serves: the
// callbacks of WearableManager. Connection states: 0 idle, 2 connecting, 3 connected, 4 connect
// failed, 5 connection lost, 6 disconnecting.
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

public interface WearableListener {

    void onConnectChange(int oldState, int newState);

    /** The remote device chosen with setRemoteDevice changed. */
    void onDeviceChange(BluetoothDevice device);

    /** A scan started with scanDevice(true) found a device. */
    void onDeviceScan(BluetoothDevice device);

    void onModeSwitch(int mode);
}
