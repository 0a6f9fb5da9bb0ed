package com.melrenia.zhbraceletsdk.model;

public class HeartRateData {

    private int year;
    private int month;
    private int day;

    public HeartRateData() {
    }

    /**
     * Stores the date parts as given, with no calendar check.
     */
    public HeartRateData(int year, int month, int day) {
        setYear(year);
        setMonth(month);
        setDay(day);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
