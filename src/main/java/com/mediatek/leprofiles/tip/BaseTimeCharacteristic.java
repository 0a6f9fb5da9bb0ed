/*
 * Base of the time characteristics, sharing the helper that turns a format into its byte size.
 */
package com.mediatek.leprofiles.tip;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * A time characteristic value that can write its fields into a GATT characteristic.
 */
abstract class BaseTimeCharacteristic {

    /**
     * Byte length of a BluetoothGattCharacteristic format, held in its low nibble, e.g.
     * FORMAT_UINT16 (18) gives 2 and FORMAT_UINT8 (17) gives 1.
     */
    static int getTypeLen(int formatType) {
        // FORMAT_SINT8 gives 1 in the same way, since signedness sits in the higher bits.
        return formatType & 0xF;
    }

    /** Writes the fields; the field at the highest offset first, so the value grows once. */
    abstract boolean write(BluetoothGattCharacteristic characteristic);
}
