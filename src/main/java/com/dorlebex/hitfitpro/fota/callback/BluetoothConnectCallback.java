/*
 * Reports one watch connection attempt: onConnectSuccess hands over the connected device, while
 * onCancel and onConnectTimeOut are the ways it ends.
 */
package com.dorlebex.hitfitpro.fota.callback;

import android.bluetooth.BluetoothDevice;

/**
 * The GATT connection UpdateService opens to the watch before an update.
 */
public interface BluetoothConnectCallback {

    void onConnectSuccess(BluetoothDevice device);

    /**
     * The device parameters the watch answered on its device information characteristic.
     */
    void onReceiveInfo(String info);

    /**
     * The connection dropped.
     */
    void onCancel();

    void onConnectTimeOut();
}
