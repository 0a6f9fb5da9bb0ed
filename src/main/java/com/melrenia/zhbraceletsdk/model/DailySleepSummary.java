/*
 * Carries one dated summary: a sleep max/min/average group, a day max/min/average group, a latest
 * value and a raw list of entries. The full constructor routes every argument through its setter,
 * so any check later added to a setter also applies at construction. Getters return the stored
 * values directly.
 */
package com.melrenia.zhbraceletsdk.model;

import java.util.List;

/**
 * Values are stored unchecked. Nothing enforces dayMin <= dayAverage <= dayMax.
 */
public class DailySleepSummary {
    /**
     * Kept as a String. No date format is parsed or checked here.
     */
    private String date;
    private int sleepMax;
    private int sleepMin;
    private int sleepAverage;

    private int latest;
    private int dayMax;
    private int dayMin;
    private int dayAverage;
    /**
     * A raw List, so the element type is unchecked. setData keeps the caller's list rather than a
     * copy.
     */
    private List data;

    /**
     * Leaves all counts at 0 and the date and data null.
     */
    public DailySleepSummary() {
    }

    /**
     * Arguments go date, the three sleep values, latest, the three day values, then data. Seven
     * adjacent ints compile in any order, so call sites must match this sequence exactly.
     */
    public DailySleepSummary(String date, int sleepMax, int sleepMin, int sleepAverage, int latest, int dayMax, int dayMin, int dayAverage, List data) {
        setDate(date);
        setSleepMax(sleepMax);
        setSleepMin(sleepMin);
        setSleepAverage(sleepAverage);
        setLatest(latest);
        setDayMax(dayMax);
        setDayMin(dayMin);
        setDayAverage(dayAverage);
        setData(data);
    }

    public String getDate() {
        return date;
    }

    public void setSleepMax(int sleepMax) {
        this.sleepMax = sleepMax;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setData(List data) {
        this.data = data;
    }

    public int getSleepMax() {
        return sleepMax;
    }

    public void setSleepMin(int sleepMin) {
        this.sleepMin = sleepMin;
    }

    public int getSleepMin() {
        return sleepMin;
    }

    public void setSleepAverage(int sleepAverage) {
        this.sleepAverage = sleepAverage;
    }

    public int getSleepAverage() {
        return sleepAverage;
    }

    public void setLatest(int latest) {
        this.latest = latest;
    }

    public int getLatest() {
        return latest;
    }

    public void setDayMax(int dayMax) {
        this.dayMax = dayMax;
    }

    public int getDayMax() {
        return dayMax;
    }

    public void setDayMin(int dayMin) {
        this.dayMin = dayMin;
    }

    public int getDayMin() {
        return dayMin;
    }

    public void setDayAverage(int dayAverage) {
        this.dayAverage = dayAverage;
    }

    public int getDayAverage() {
        return dayAverage;
    }

    /**
     * Returns the stored reference, not a copy, so a caller that edits the list also changes this
     * summary.
     */
    public List getData() {
        return data;
    }
}
