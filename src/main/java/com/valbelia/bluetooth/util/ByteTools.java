/*
 * Static helpers that read and write 16-bit big-endian values in byte arrays and copy an array's
 * tail; the unsigned and int variants all route through readShort and writeShort.
 */
package com.valbelia.bluetooth.util;

public class ByteTools {
    public static class ByteReader {
        public static short readShort(byte[] data, int index) {
            // High byte first: {0x12, 0x34} gives 0x1234, and {0xFF, 0xFE} gives -2 as a signed
            // short.
            return (short) ((short) (((data[index] & 255) << 8) | (data[index + 1] & 255)));
        }

        public static void writeShortInt(byte[] data, int index, int value) {
            // Only the low 16 bits are kept, so 70000 is stored as 4464 (70000 - 65536).
            writeShort(data, index, (short) (value & 65535));
        }

        public static void writeShort(byte[] data, int index, short value) {
            data[index] = (byte) ((value >>> 8) & 255);
            data[index + 1] = (byte) (value & 255);
        }

        public static int readUnsignedShort(byte[] data, int index) {
            // The mask undoes sign extension, so {0xFF, 0xFE} reads as 65534 rather than -2.
            return readShort(data, index) & 65535;
        }

        public static void writeUnsignedShort(byte[] data, int index, int value) {
            writeShortInt(data, index, value);
        }

        public static int readUnsignedShortAsInt(byte[] data, int index) {
            return readUnsignedShort(data, index);
        }

        /**
         * Copies the bytes from index to the end, e.g. {1, 2, 3} from 1 gives {2, 3}.
         */
        public static byte[] readFrom(byte[] data, int index) {
            byte[] result = new byte[data.length - index];
            System.arraycopy(data, index, result, 0, result.length);
            return result;
        }
    }
}
