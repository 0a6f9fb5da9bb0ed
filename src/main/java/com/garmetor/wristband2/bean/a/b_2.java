/*
 * Drink-water reminder: ReminderBean keeps the switch and the time window, and this subclass adds
 * the interval, reporting type 2 with the interval as its setting.
 */
package com.garmetor.wristband2.bean.a;

import com.garmetor.wristband2.bean.config.ReminderBean;

/**
 * The drink-water reminder, its time window and the interval between reminders (minutes).
 */
public class b_2 extends ReminderBean {
    private int interval;

    public b_2(boolean enabled, int startMinute, int endMinute, int interval) {
        super(enabled, startMinute, endMinute);
        this.interval = interval;
    }

    /**
     * b and c write the base class's startMinute and endMinute directly, whereas a(int) here sets
     * the interval, not a start time.
     */
    public void b(int startMinute) {
        this.startMinute = startMinute;
    }

    public void c(int endMinute) {
        this.endMinute = endMinute;
    }

    public void a(int interval) {
        this.interval = interval;
    }

    @Override
    protected byte getType() {
        return 2;
    }

    @Override
    protected int getSetting() {
        return interval;
    }
}
