/*
 * Base for reminder settings. Subclasses supply the type byte and a trailing setting byte, and
 * toBytes builds the 7-byte message from the current switch, window and setting.
 */
package com.garmetor.wristband2.bean.config;

/**
 * A reminder that fires within a daily time window (minutes of the day), sent as its type byte,
 * the switch, the start and end minutes (2 bytes each) and one more setting byte.
 */
public abstract class ReminderBean {
    protected boolean enabled;
    protected int startMinute;
    protected int endMinute;

    protected ReminderBean(boolean enabled, int startMinute, int endMinute) {
        this.enabled = enabled;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    protected abstract byte getType();

    protected abstract int getSetting();

    public byte[] toBytes() {
        // Only the low eight bits of getSetting are sent, so a setting of 300 goes out as 44.
        return new byte[]{getType(), (byte) (enabled ? 1 : 0), (byte) (startMinute >> 8), (byte) startMinute,
                (byte) (endMinute >> 8), (byte) endMinute, (byte) getSetting()};
    }
}
