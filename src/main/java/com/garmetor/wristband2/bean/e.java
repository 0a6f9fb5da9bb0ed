/*
 * Carries one history packet to the decoders. The records stay undecoded here, and the decoders
 * that take a configuration are given this packet's configuration alongside the bytes.
 */
package com.garmetor.wristband2.bean;

/**
 * One packet of stored history: its type (1 step samples, 2 sleep, 3 heart rate, 4 blood oxygen,
 * 5 blood pressure, 7 other, 16 sports, -1 daily totals), the raw records, and the configuration
 * the wristband had when they were synced.
 */
public class e {
    private final int type;
    private final byte[] records;
    private final f config;

    public e(int type, byte[] records, f config) {
        this.type = type;
        this.records = records;
        this.config = config;
    }

    public int a() {
        return type;
    }

    /**
     * Returns the array it was given, not a copy.
     */
    public byte[] b() {
        return records;
    }

    public f c() {
        return config;
    }
}
