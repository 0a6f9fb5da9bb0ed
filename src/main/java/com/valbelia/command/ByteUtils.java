package com.valbelia.command;

/**
 * byte array to Java primitive
 */
public class ByteUtils {
    /**
     * All readers are big-endian: the byte at start is the most significant. They throw
     * ArrayIndexOutOfBoundsException if the bytes needed run past the end of data.
     */
    public static class Reader {
        /**
         * read 16-bit data from data array with start position
         *
         * @param data  {0x61, 0x49, 0x5f, 0x0e, 0x2d...}
         * @param start 2
         * @return 0x5F0E
         */
        public static short readShort(byte[] data, int start) {
            // The result is signed, so 0xFF, 0xFE reads as -2.
            return (short) ((((data[start] & 0xff) << 8) |
                    (data[start + 1] & 0xff)));
        }

        /**
         * read 32-bit data from data array with start position
         *
         * @param data  {0x61, 0x49, 0x5f, 0x0e, 0x2d...}
         * @param start 1
         * @return 0x495F0E2D
         */
        public static int readInt(byte[] data, int start) {
            // The result is signed, so a first byte of 0x80 or above gives a negative int.
            return (((data[start] & 0xff) << 24) |
                    ((data[start + 1] & 0xff) << 16) |
                    ((data[start + 2] & 0xff) << 8) |
                    (data[start + 3] & 0xff));
        }

        /**
         * read 1 byte to short (unsigned byte)
         *
         * @param data  {0X61, 0X49, ...}
         * @param start 0
         * @return short equals to 0X61 (97)
         */
        public static short readUnsignedByte(byte[] data, int start) {
            return (short) (data[start] & 0xff);
        }

        /**
         * read 2 bytes to primitive int (unsigned short)
         *
         * @param data  {0X61, 0X49, 0X5f, 0X0e, ...}
         * @param start 2
         * @return int equals to 0X5F0E (24334)
         */
        public static int readUnsignedShort(byte[] data, int start) {
            // Masking the signed short recovers the unsigned value, so 0xFF, 0xFE reads as 65534.
            return readShort(data, start) & 0xffff;
        }

        /**
         * read 4 bytes to primitive long (unsigned int)
         *
         * @param data  {0X61, 0X49, 0X5f, 0X0e, 0X2d, ...}
         * @param start 1
         * @return long equals to 0X495F0E2D (1230966317)
         */
        public static long readUnsignedInt(byte[] data, int start) {
            // The long mask keeps values above 0x7FFFFFFF positive. For example, 0xFFFFFFFF reads
            // as 4294967295.
            return readInt(data, start) & 0XFFFFFFFFL;
        }

        /**
         * same as {@link #readInt(byte[], int)}
         */
        public static int readIntSigned(byte[] data, int start) {
            return readInt(data, start);
        }

        /**
         * same as {@link #readUnsignedByte(byte[], int)}
         */
        public static short readUnsignedByteAsShort(byte[] data, int start) {
            return readUnsignedByte(data, start);
        }

        /**
         * same as {@link #readUnsignedShort(byte[], int)}
         */
        public static int readUnsignedShortAsInt(byte[] data, int start) {
            return readUnsignedShort(data, start);
        }

        /**
         * same as {@link #readUnsignedInt(byte[], int)}
         */
        public static long readUnsignedIntAsLong(byte[] data, int start) {
            return readUnsignedInt(data, start);
        }
    }
}
