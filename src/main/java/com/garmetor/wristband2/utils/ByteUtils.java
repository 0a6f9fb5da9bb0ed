/*
 * Converts between byte arrays and ints in either byte order.
 */
package com.garmetor.wristband2.utils;

public class ByteUtils {

    /**
     * Reads length bytes (1 to 4) from offset as an unsigned number, e.g. {0x01, 0x2C} big-endian
     * gives 300.
     */
    public static int bytesToInt(byte[] bytes, int offset, int length, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            // Little-endian reads from the last byte back to the first, so {0x2C, 0x01} also gives
            // 300; with length 4 and the top bit set the result is negative.
            int b = bytes[offset + (bigEndian ? i : length - 1 - i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    public static byte[] intToBytes(int value, boolean bigEndian) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Always writes 4 bytes; big-endian puts the low byte last, so 300 gives 00 00 01 2C.
            bytes[bigEndian ? 3 - i : i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
