/*
 * Holds one stored heart-rate reading decoded from a history packet; the time is already in
 * milliseconds and the rate comes from one unsigned byte, so it lies between 0 and 255.
 */
package com.garmetor.wristband2.bean.b;

/**
 * A stored heart-rate reading: time (ms) and beats per minute.
 */
public class c_2 {
    private final long time;
    private final int heartRate;

    public c_2(long time, int heartRate) {
        this.time = time;
        this.heartRate = heartRate;
    }

    public long a() {
        return time;
    }

    public int b() {
        return heartRate;
    }

    @Override
    public String toString() {
        return "time=" + time + ", heartRate=" + heartRate;
    }
}
