package com.melrenia.zhbraceletsdk.model;

public class SleepData2 {
    private String sleepType;
    private String startTime;

    public SleepData2() {
    }

    public SleepData2(String sleepType, String startTime) {
        setSleepType(sleepType);
        setStartTime(startTime);
    }

    public String getStartTime() {
        return startTime;
    }

    public void setSleepType(String sleepType) {
        this.sleepType = sleepType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Labels sleepType as sleep_type, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "SleepData{" +
                "sleep_type='" + sleepType + '\'' +
                ", startTime='" + startTime + '\'' +
                '}';
    }
}
