/*
 * Holds a reminder title with an hour, minute and interval, all stored as given with no range
 * checks.
 */
package com.melrenia.zhbraceletsdk.model;

public class ReminderInfo {

    private String title;
    private int hour;
    private int minute;
    private int interval;

    public ReminderInfo() {
    }

    /**
     * Sets title, hour, minute and interval in that order through the setters. The empty
     * constructor instead leaves the title null and the numbers 0.
     */
    public ReminderInfo(String title, int hour, int minute, int interval) {
        setTitle(title);
        setHour(hour);
        setMinute(minute);
        setInterval(interval);
    }

    public String getTitle() {
        return title;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHour() {
        return hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
