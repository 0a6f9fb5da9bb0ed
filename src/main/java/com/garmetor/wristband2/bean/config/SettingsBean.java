/*
 * Builds the one-byte configuration request; 0xFF sets every bit, so every part is requested.
 */
package com.garmetor.wristband2.bean.config;

/**
 * Asks the wristband for its configuration; the byte says which parts, all by default.
 */
public class SettingsBean {
    private static final byte ALL_PARTS = (byte) 0xFF;

    public byte[] toBytes() {
        return new byte[]{ALL_PARTS};
    }
}
