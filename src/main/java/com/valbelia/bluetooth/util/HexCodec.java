/*
 * Turns bytes into lowercase hex, two ASCII digit bytes per input byte; encodeHexString wraps that
 * array as a String, and null input gives null at each level.
 */
package com.valbelia.bluetooth.util;

public class HexCodec {
    private static final byte[] hexDigits = "0123456789abcdef".getBytes();

    public static byte toHexDigit(int d) {
        return hexDigits[d & 0xf];
    }

    public static byte[] encodeHex(byte[] src) {
        return src == null ? null : encodeHexRange(src, 0, src.length);
    }

    public static byte[] encodeHexRange(byte[] src, int startIndex, int count) {
        int i;
        if (src == null) {
            return null;
        }
        byte[] output = new byte[(count * 2)];
        for (i = 0; i < count; i++) {
            // High nibble first, so byte 0xA5 gives 'a' then '5'; masking with 240 before the
            // shift keeps a negative byte from sign-extending.
            output[(i * 2) + 0] = toHexDigit((src[startIndex + i] & 240) >> 4);
            output[(i * 2) + 1] = toHexDigit(src[startIndex + i] & 15);
        }
        return output;
    }

    public static String encodeHexString(byte[] src) {
        byte[] output = encodeHex(src);
        return output == null ? null : new String(output);
    }
}
