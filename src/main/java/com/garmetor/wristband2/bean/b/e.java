/*
 * Holds one decoded night of sleep. The sleep decoder builds it after summing the seconds of each
 * stretch by type, so deep, light and awake together equal the total length of the stretches, and
 * the list keeps the stretches in report order.
 */
package com.garmetor.wristband2.bean.b;

import java.util.List;

/**
 * One night's sleep: its date (ms), deep, light and awake time (seconds) and its stretches.
 */
public class e {
    private final long date;
    private final int deep;
    private final int light;
    private final int awake;
    private final List<f> segments;

    public e(long date, int deep, int light, int awake, List<f> segments) {
        this.date = date;
        this.deep = deep;
        this.light = light;
        this.awake = awake;
        this.segments = segments;
    }

    public long a() {
        return date;
    }

    public int b() {
        return deep;
    }

    public int c() {
        return light;
    }

    public int d() {
        return awake;
    }

    /**
     * Returns the list it was given, not a copy, so changes to it show through this object.
     */
    public List<f> e() {
        return segments;
    }
}
