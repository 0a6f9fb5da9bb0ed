/*
 * Immutable blood-pressure reading: all three values are final and are read through a(), b() and
 * c().
 */
package com.garmetor.wristband2.bean.b;

/**
 * A stored blood-pressure reading: time (ms), diastolic and systolic (mmHg).
 */
public class b_2 {
    private final long time;
    private final int diastolic;
    private final int systolic;

    /**
     * Diastolic comes before systolic in the constructor and in the getters (b() is diastolic, c()
     * is systolic), so a reading of 120 over 80 is built as (time, 80, 120).
     */
    public b_2(long time, int diastolic, int systolic) {
        this.time = time;
        this.diastolic = diastolic;
        this.systolic = systolic;
    }

    public long a() {
        return time;
    }

    public int b() {
        return diastolic;
    }

    public int c() {
        return systolic;
    }
}
