package com.valbelia.bluetooth.util;

public class ChecksumUtil {
    private static final byte[] crcTable = {};

    public static int updateChecksum(int checksum, byte[] data) {
        return updateChecksumRange(checksum, data, 0, data.length);
    }

    public static int updateChecksumFrom(int checksum, byte[] data, int index) {
        return updateChecksumRange(checksum, data, index, data.length - index);
    }

    public static int updateChecksumRange(int checksum, byte[] data, int index, int count) {
        if (data == null || index < 0 || count < 0 || index + count > data.length) {
            return checksum;
        }
        int chk = checksum;
        for (int i = index; i < index + count; i++) {
            chk = crcTable[(data[i] & 255) ^ chk] & 255;
        }
        return chk;
    }

    public static int computeChecksum(byte[] data) {
        return updateChecksum(255, data);
    }

    public static int computeChecksumFrom(byte[] data, int index) {
        return updateChecksumFrom(255, data, index);
    }
}
