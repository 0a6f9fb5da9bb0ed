/*
 * Stores start and end hour/minute pairs, an interval and an enabled flag, and returns each
 * unchanged. It has the same six values as ActionCallback but no link to that type, so one cannot
 * be passed where the other is expected.
 */
package com.melrenia.zhbraceletsdk.model;

public class Logger {

    private int interval;
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;

    /**
     * Defaults to false, so a new instance reads as disabled until setEnabled(true) is called.
     */
    private boolean enabled;

    public int getInterval() {
        return interval;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
