/*
 * Holds one real-time heart-rate sample in beats per minute, as a value that cannot change.
 */
package com.garmetor.wristband2.bean;

/**
 * One real-time heart-rate sample.
 */
public class d_2 {
    private final int heartRate;

    public d_2(int heartRate) {
        this.heartRate = heartRate;
    }

    public int a() {
        return heartRate;
    }
}
