/*
 * Holds one stored step sample from a 6-byte record: the time in milliseconds and the 2-byte step
 * count.
 */
package com.garmetor.wristband2.bean.b;

/**
 * A stored step sample: time (ms) and the steps of the five minutes from then.
 */
public class i {
    private final long time;
    private final int steps;

    public i(long time, int steps) {
        this.time = time;
        this.steps = steps;
    }

    public long a() {
        return time;
    }

    public int b() {
        return steps;
    }
}
