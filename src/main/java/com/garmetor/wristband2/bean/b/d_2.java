/*
 * Holds one stored blood-oxygen reading from a history packet; the decoder fills both fields once,
 * reading the saturation as an unsigned byte.
 */
package com.garmetor.wristband2.bean.b;

/**
 * A stored blood-oxygen reading: time (ms) and saturation (%).
 */
public class d_2 {
    private final long time;
    private final int value;

    public d_2(long time, int value) {
        this.time = time;
        this.value = value;
    }

    public long a() {
        return time;
    }

    public int b() {
        return value;
    }
}
