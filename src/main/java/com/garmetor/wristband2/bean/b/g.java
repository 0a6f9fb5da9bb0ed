/*
 * Holds one decoded workout. The decoder divides the header's distance and calories by 1000, so a
 * header of 5230 m becomes 5.23 km, and keeps duration and steps as read. The details list holds
 * the per-point samples in report order.
 */
package com.garmetor.wristband2.bean.b;

import java.util.List;

/**
 * A stored workout: start (ms), sport type code, duration (seconds), distance (km), calories
 * (kcal), steps and its details.
 */
public class g {
    private final long start;
    private final int type;
    private final int duration;
    private final float distance;
    private final float calories;
    private final int steps;
    private final List<h> details;

    public g(long start, int type, int duration, float distance, float calories, int steps, List<h> details) {
        this.start = start;
        this.type = type;
        this.duration = duration;
        this.distance = distance;
        this.calories = calories;
        this.steps = steps;
        this.details = details;
    }

    public long a() {
        return start;
    }

    public int b() {
        return type;
    }

    public int c() {
        return duration;
    }

    public float d() {
        return distance;
    }

    public float e() {
        return calories;
    }

    public int f() {
        return steps;
    }

    /**
     * Returns the list it was given, not a copy.
     */
    public List<h> g() {
        return details;
    }
}
