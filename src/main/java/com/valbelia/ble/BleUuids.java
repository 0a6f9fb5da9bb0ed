/*
 * Turns UUID bytes taken from a BLE advertisement into a ParcelUuid, widening short forms onto the
 * Bluetooth base UUID; it keeps no state.
 */
package com.valbelia.ble;

import android.os.ParcelUuid;

import java.util.UUID;

/**
 * UUIDs as advertisements carry them: 16- and 32-bit ones are short forms of the Bluetooth base
 * UUID, and every form is sent little-endian.
 */
public class BleUuids {
    private static final ParcelUuid BASE_UUID = ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB");

    /**
     * Reads a 2-, 4- or 16-byte UUID, e.g. {0x0D, 0x18} gives 0000180d-0000-1000-8000-00805f9b34fb.
     * Any other length throws IllegalArgumentException.
     */
    public static ParcelUuid parseUuid(byte[] uuidBytes) {
        int length = uuidBytes.length;
        if (length != 2 && length != 4 && length != 16) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + length);
        }
        if (length == 16) {
            long msb = 0;
            long lsb = 0;
            // Byte i lands at bit 8*i, so the first eight bytes form the low half and the last
            // eight the high half, each read little-endian.
            for (int i = 0; i < 8; i++) {
                lsb |= (uuidBytes[i] & 0xFFL) << (8 * i);
                msb |= (uuidBytes[8 + i] & 0xFFL) << (8 * i);
            }
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long shortUuid = 0;
        for (int i = 0; i < length; i++) {
            shortUuid |= (uuidBytes[i] & 0xFFL) << (8 * i);
        }
        // The short value fills the top 32 bits of the high half: 0x180D shifted left 32 plus the
        // base high half 0x0000000000001000 gives 0x0000180D00001000, and adding works because
        // those base bits are zero.
        long msb = BASE_UUID.getUuid().getMostSignificantBits() + (shortUuid << 32);
        return new ParcelUuid(new UUID(msb, BASE_UUID.getUuid().getLeastSignificantBits()));
    }
}
