/*
 * Keeps a start time, an end time, an interval and a monitoring flag as six independent fields
 * with one getter and setter each. No method compares the start with the end, so an end earlier
 * than the start is stored like any other value.
 */
package com.melrenia.zhbraceletsdk.model;

/**
 * Plain holder for one timed monitoring window. Setters store values unchecked, and unset fields read as 0
 * or false.
 */
public class ActionCallback {

    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int interval;
    /**
     * Set through setMonitoring and read through isMonitoring. It has no link to the time fields.
     */
    private boolean monitoring;

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isMonitoring() {
        return monitoring;
    }

}
