/*
 * Builds the 9-byte announcement sent before a file transfer: the kind byte, then the size and the
 * CRC, each as four big-endian bytes.
 */
package com.garmetor.wristband2.bean.config;

/**
 * Announces a file about to be streamed: its kind (0 watch face, 1 firmware), size and CRC-32.
 */
public class DialInfoBean {
    private final boolean firmware;
    private final int size;
    private final int crc;

    public DialInfoBean(boolean firmware, int size, int crc) {
        this.firmware = firmware;
        this.size = size;
        this.crc = crc;
    }

    public byte[] toBytes() {
        // The largest shift comes first, so a size of 0x00012345 goes out as 00 01 23 45.
        return new byte[]{(byte) (firmware ? 1 : 0), (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size,
                (byte) (crc >> 24), (byte) (crc >> 16), (byte) (crc >> 8), (byte) crc};
    }
}
