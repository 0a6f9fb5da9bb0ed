/*
 * Base for time-window settings. Subclasses supply the type byte, callers change the switch and
 * the window through the setters, and toBytes builds the 6-byte message from the current values on
 * every call.
 */
package com.garmetor.wristband2.bean.config;

/**
 * A feature that runs within a daily time window (minutes of the day), sent as its type byte,
 * the switch and the start and end minutes (2 bytes each).
 */
public abstract class GoalBean {
    protected boolean enabled;
    protected int startMinute;
    protected int endMinute;

    protected GoalBean(boolean enabled, int startMinute, int endMinute) {
        this.enabled = enabled;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The window is kept in minutes of the day, and toBytes sends each end as two big-endian
     * bytes, so 22:30 (1350) goes out as 0x05 0x46.
     */
    public void a(int startMinute) {
        this.startMinute = startMinute;
    }

    public void b(int endMinute) {
        this.endMinute = endMinute;
    }

    protected abstract byte getType();

    public byte[] toBytes() {
        return new byte[]{getType(), (byte) (enabled ? 1 : 0), (byte) (startMinute >> 8), (byte) startMinute,
                (byte) (endMinute >> 8), (byte) endMinute};
    }
}
