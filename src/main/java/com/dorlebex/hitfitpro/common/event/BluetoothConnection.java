/*
 * Mutable holder pairing an Android BluetoothDevice with a BleMessageType state and a connected
 * flag. The flag starts false, and the state and device stay null until their setters run.
 */
package com.dorlebex.hitfitpro.common.event;

import android.bluetooth.BluetoothDevice;

public class BluetoothConnection {

    private BleMessageType state;
    private BluetoothDevice device;
    private boolean connected = false;

    public BleMessageType getState() {
        return state;
    }

    public void setState(BleMessageType state) {
        this.state = state;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
