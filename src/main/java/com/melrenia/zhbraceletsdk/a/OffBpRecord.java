/*
 * Immutable value holding one stored blood-pressure reading; toString is its only use of the
 * fields.
 */
package com.melrenia.zhbraceletsdk.a;

/**
 * One blood-pressure reading the band took on its own while not connected.
 */
public class OffBpRecord {
    /**
     * The time stays as given; it is not parsed here.
     */
    private final String time;
    private final int systolic;
    private final int diastolic;
    private final int heartRate;

    public OffBpRecord(String time, int systolic, int diastolic, int heartRate) {
        this.time = time;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.heartRate = heartRate;
    }

    @Override
    public String toString() {
        return "OffBpRecord{time='" + time + "', systolic=" + systolic + ", diastolic=" + diastolic
                + ", heartRate=" + heartRate + '}';
    }
}
