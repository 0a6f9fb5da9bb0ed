/*
 * Holds one point of a workout's detail, decoded from a 9-byte record. Distance and calories are
 * 2-byte values divided by 1000, so 750 m reads as 0.75 km. Heart rate is an unsigned byte, and
 * the offset counts from the workout's start.
 */
package com.garmetor.wristband2.bean.b;

/**
 * One point of a workout's detail: its offset from the start (seconds), distance (km), calories
 * (kcal), steps and heart rate.
 */
public class h {
    private final int offset;
    private final float distance;
    private final float calories;
    private final int steps;
    private final int heartRate;

    public h(int offset, float distance, float calories, int steps, int heartRate) {
        this.offset = offset;
        this.distance = distance;
        this.calories = calories;
        this.steps = steps;
        this.heartRate = heartRate;
    }

    public int a() {
        return offset;
    }

    public float b() {
        return distance;
    }

    public float c() {
        return calories;
    }

    public int d() {
        return steps;
    }

    public int e() {
        return heartRate;
    }
}
