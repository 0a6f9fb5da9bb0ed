/*
 * Converts the platform time zone and DST offsets, in milliseconds, into the two bytes of Local
 * Time Information and writes them into a characteristic.
 */
package com.mediatek.leprofiles.tip;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Local Time Information: time zone as sint8 in 15-minute steps at offset 0, and DST offset as
 * uint8 at offset 1 (0 standard, 2 half an hour, 4 one hour, 8 two hours, 255 unknown).
 */
class LocalTimeInfo extends BaseTimeCharacteristic {

    /**
     * One step of the time zone field.
     */
    private static final int QUARTER_HOUR_MS = 15 * 60 * 1000;

    private int timeZone = 0;
    private int dstOffset = 0;

    void setTimeZone(int rawOffsetMs) {
        // Integer division truncates toward zero: +5:30 (19800000 ms) gives 22, and -3:30 gives
        // -14.
        timeZone = rawOffsetMs / QUARTER_HOUR_MS;
    }

    void setDstOffset(int dstMs) {
        // Counts half hours: one hour is 2, giving 4; 90 minutes is 3, giving 255, as does any
        // negative offset.
        switch (dstMs / (QUARTER_HOUR_MS * 2)) {
            case 0:
                dstOffset = 0;
                break;
            case 1:
                dstOffset = 2;
                break;
            case 2:
                dstOffset = 4;
                break;
            case 4:
                dstOffset = 8;
                break;
            default:
                dstOffset = 255;
                break;
        }
    }

    @Override
    boolean write(BluetoothGattCharacteristic characteristic) {
        // The DST byte goes at offset 1 first, so the value is sized to 2 bytes.
        characteristic.setValue(dstOffset, BluetoothGattCharacteristic.FORMAT_UINT8,
                getTypeLen(BluetoothGattCharacteristic.FORMAT_SINT8));
        return characteristic.setValue(timeZone, BluetoothGattCharacteristic.FORMAT_SINT8, 0);
    }
}
