/*
 * Holds the four Reference Time Information bytes and writes them into a characteristic.
 */
package com.mediatek.leprofiles.tip;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Reference Time Information: time source, accuracy, days and hours since the last update, one
 * uint8 each at offsets 0 to 3.
 */
class ReferenceTimeInfo extends BaseTimeCharacteristic {

    private int timeSource = 0;
    /**
     * Accuracy, days and hours start at 255 and the source at 0 until set.
     */
    private int accuracy = 255;
    private int days = 255;
    private int hours = 255;

    void setTimeSource(int source) {
        timeSource = source;
    }

    void setAccuracy(int value) {
        accuracy = value;
    }

    void setDays(int value) {
        days = value;
    }

    void setHours(int value) {
        hours = value;
    }

    @Override
    boolean write(BluetoothGattCharacteristic characteristic) {
        // Writing offset 3 first sizes the value to 4 bytes; the lower offsets then fill it.
        characteristic.setValue(hours, BluetoothGattCharacteristic.FORMAT_UINT8, 3);
        characteristic.setValue(days, BluetoothGattCharacteristic.FORMAT_UINT8, 2);
        characteristic.setValue(accuracy, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
        return characteristic.setValue(timeSource, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
    }
}
