/*
 * Holds one stretch of a night, decoded from a 9-byte record; when the night is summed, any type
 * other than 1 or 2 counts as awake.
 */
package com.garmetor.wristband2.bean.b;

/**
 * One stretch of a night: type (1 deep, 2 light, other awake), start and end (ms).
 */
public class f {
    private final int type;
    private final long start;
    private final long end;

    public f(int type, long start, long end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public int a() {
        return type;
    }

    public long b() {
        return start;
    }

    public long c() {
        return end;
    }
}
