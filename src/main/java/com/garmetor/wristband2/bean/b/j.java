/*
 * Holds one day's totals, decoded from a single 20-byte packet. Unlike the workout bean, distance
 * and calories stay as the wristband's whole meters and calories with no division, and sleep stays
 * in minutes. The day is the packet's first four bytes, turned into milliseconds.
 */
package com.garmetor.wristband2.bean.b;

/**
 * A day's totals: steps, distance (m), calories (cal), deep and light sleep (minutes) and the day
 * (ms).
 */
public class j {
    private final int steps;
    private final int distance;
    private final int calories;
    private final int deepSleep;
    private final int lightSleep;
    private final long date;

    public j(int steps, int distance, int calories, int deepSleep, int lightSleep, long date) {
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
        this.date = date;
    }

    public int a() {
        return steps;
    }

    public int b() {
        return distance;
    }

    public int c() {
        return calories;
    }

    public int d() {
        return deepSleep;
    }

    public int e() {
        return lightSleep;
    }

    public long f() {
        return date;
    }
}
