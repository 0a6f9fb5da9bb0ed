/*
 * Pairs a Bluetooth device with the signal strength (rssi) it was seen at, which the sorting
 * helper orders by.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.bluetooth.BluetoothDevice;

public class ScanDevice {
    BluetoothDevice device;
    int rssi;
    public ScanDevice(BluetoothDevice device, int rssi){
        this.device=device;
        this.rssi=rssi;
    }
    /**
     * Leaves device null and rssi at 0.
     */
    public ScanDevice(){}

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

}
