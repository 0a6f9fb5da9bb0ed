/*
 * Describes one watch found by a scan or chosen by address: the platform device, a display name,
 * the signal strength seen and how the link is made. Every field is fixed at construction, and the
 * other constructors all lead into the first, so name and rssi are snapshots. Equality ignores
 * name and rssi, so the same watch seen twice with different signal strengths counts once in a
 * set.
 */
package com.valbelia.bluetooth.device;

import android.bluetooth.BluetoothDevice;

import com.valbelia.scan.ScanRecord2;

/**
 * A watch to connect to, with how it is reached: type 1 over GATT, type 2 over the wearable link.
 * Two devices are equal when address and type are.
 */
public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final String name;
    private final int rssi;
    private final int deviceType;

    /**
     * The advertisement itself is not kept.
     */
    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, byte[] scanRecord, int deviceType) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.deviceType = deviceType;
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanRecord2 scanRecord, int deviceType) {
        // The record is not read here, so the given name is kept even if the record carries
        // another.
        this(device, name, rssi, (byte[]) null, deviceType);
    }

    /**
     * The name is the one the advertisement carries.
     */
    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanRecord2 scanRecord, int deviceType) {
        // A null record gives a null name rather than an error.
        this(device, scanRecord == null ? null : scanRecord.getDeviceName(), rssi, scanRecord, deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, int deviceType) {
        // For a device known only by address: rssi is 0 because no scan gave one, and the name is
        // whatever the platform holds, possibly null.
        this(device, device == null ? null : device.getName(), 0, (byte[]) null, deviceType);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device == null ? null : device.getAddress();
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BluetoothLeDevice)) {
            return false;
        }
        BluetoothLeDevice other = (BluetoothLeDevice) o;
        String address = getAddress();
        // Null addresses compare equal, so two devices without a platform device and of the same
        // type are equal.
        return deviceType == other.deviceType
                && (address == null ? other.getAddress() == null : address.equals(other.getAddress()));
    }

    @Override
    public int hashCode() {
        String address = getAddress();
        // Uses the same two fields as equals, so equal devices hash alike; a null address counts
        // as 0.
        return 31 * (address == null ? 0 : address.hashCode()) + deviceType;
    }
}
