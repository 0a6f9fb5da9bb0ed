/*
 * Mutable alarm holder, written through one-letter setters and read through named getters. It adds
 * no checks, so every value is stored exactly as passed.
 */
package com.garmetor.wristband2.bean;

/**
 * One alarm: id, label, date (a calendar year goes with a 0-based month), time, switch and the
 * repeat bits.
 */
public class WristbandAlarm {
    private int alarmId;
    private String label;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private boolean enabled;
    private byte repeat;

    /**
     * The overloads of a take the id (int), label (String) and switch (boolean); b to f set year,
     * month, day, hour and minute in that order, so the letter chosen matters more than the
     * argument type.
     */
    public void a(int alarmId) {
        this.alarmId = alarmId;
    }

    public void a(String label) {
        this.label = label;
    }

    public void b(int year) {
        this.year = year;
    }

    /**
     * Stored as passed: the month is 0-based, so January is 0, while the year set through b stays
     * a calendar year.
     */
    public void c(int month) {
        this.month = month;
    }

    public void d(int day) {
        this.day = day;
    }

    public void e(int hour) {
        this.hour = hour;
    }

    public void f(int minute) {
        this.minute = minute;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The repeat bits fit in one byte, so at most eight repeat flags are available.
     */
    public void g(byte repeat) {
        this.repeat = repeat;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public String getLabel() {
        return label;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public byte getRepeat() {
        return repeat;
    }
}
