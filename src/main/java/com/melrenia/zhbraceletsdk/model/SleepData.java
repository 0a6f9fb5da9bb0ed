/*
 * Describes one dated sleep record: overall, deep and light totals, a dayNight value, a wake-up
 * count, a separate totalTime and a list of SleepData2 entries. Unlike the raw lists elsewhere in
 * this package, data is typed as List<SleepData2>, so the compiler checks element types on both
 * set and get.
 */
package com.melrenia.zhbraceletsdk.model;

import java.util.List;

/**
 * Totals are stored as given. Nothing checks that deepSleep and lightSleep add up to
 * totalSleep.
 */
public class SleepData {

    private String date;
    private int totalSleep;
    private int deepSleep;
    private int lightSleep;
    private int dayNight;
    private int wakeUpTimes;
    /**
     * setData keeps the caller's list, and getData hands back that same reference. A change made
     * through either side shows in both.
     */
    private List<SleepData2> data;
    /**
     * Stored independently of totalSleep. Nothing here derives one from the other.
     */
    private int totalTime;
    /**
     * Leaves date and data null and every count 0.
     */
    public SleepData() {
    }

    /**
     * The five ints after date are order-sensitive and unchecked. totalTime comes last, after the
     * list, rather than beside totalSleep.
     */
    public SleepData(String date, int totalSleep, int deepSleep, int lightSleep, int dayNight, int wakeUpTimes, List<SleepData2> data, int totalTime) {
        setDate(date);
        setTotalSleep(totalSleep);
        setDeepSleep(deepSleep);
        setLightSleep(lightSleep);
        setDayNight(dayNight);
        setWakeUpTimes(wakeUpTimes);
        setData(data);
        setTotalTime(totalTime);
    }

    public String getDate() {
        return date;
    }

    public void setTotalSleep(int totalSleep) {
        this.totalSleep = totalSleep;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setData(List<SleepData2> data) {
        this.data = data;
    }

    public int getTotalSleep() {
        return totalSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public void setDayNight(int dayNight) {
        this.dayNight = dayNight;
    }

    public int getDayNight() {
        return dayNight;
    }

    public void setWakeUpTimes(int wakeUpTimes) {
        this.wakeUpTimes = wakeUpTimes;
    }

    public int getWakeUpTimes() {
        return wakeUpTimes;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public List<SleepData2> getData() {
        return data;
    }

    public int getTotalTime() {
        return totalTime;
    }

}
