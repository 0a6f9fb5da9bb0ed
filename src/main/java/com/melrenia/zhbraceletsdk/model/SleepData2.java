/*
 * Pairs a sleep-type label with a time, both kept as strings, for use as entries in a SleepData
 * list.
 */
package com.melrenia.zhbraceletsdk.model;

public class SleepData2 {
    private String sleepType;
    private String time;

    public SleepData2() {
    }

    public SleepData2(String sleepType, String time) {
        setSleepType(sleepType);
        setTime(time);
    }

    public String getTime() {
        return time;
    }

    public void setSleepType(String sleepType) {
        this.sleepType = sleepType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, e.g. sleep_type='null'.
        return "SleepData{" +
                "sleep_type='" + sleepType + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
