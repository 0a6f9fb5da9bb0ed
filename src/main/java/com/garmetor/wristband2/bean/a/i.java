/*
 * Sedentary reminder: adds a lunch-break flag to ReminderBean's switch and time window, and
 * reports type 1 with that flag as setting 1 or 0.
 */
package com.garmetor.wristband2.bean.a;

import com.garmetor.wristband2.bean.config.ReminderBean;

/**
 * The sedentary reminder, its time window and whether it pauses over lunch.
 */
public class i extends ReminderBean {
    private boolean lunchBreak;

    public i(boolean enabled, int startMinute, int endMinute, boolean lunchBreak) {
        super(enabled, startMinute, endMinute);
        this.lunchBreak = lunchBreak;
    }

    /**
     * Here a(int) sets the start and b(int) the end, unlike b_2, where a(int) sets the interval;
     * b(boolean) sets the lunch break.
     */
    public void a(int startMinute) {
        this.startMinute = startMinute;
    }

    public void b(int endMinute) {
        this.endMinute = endMinute;
    }

    public void b(boolean lunchBreak) {
        this.lunchBreak = lunchBreak;
    }

    @Override
    protected byte getType() {
        return 1;
    }

    @Override
    protected int getSetting() {
        return lunchBreak ? 1 : 0;
    }
}
