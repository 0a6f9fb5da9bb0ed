package com.melrenia.zhbraceletsdk.model;

import java.util.List;

/**
 * Totals are stored as given. Nothing checks that deepSleep, lightSleep and awake add up to
 * duration.
 */
public class SleepData {

    private String date;
    private int duration;
    private int deepSleep;
    private int lightSleep;
    private int awake;
    private int score;
    private List<SleepData2> items;
    private int quality;
    public SleepData() {
    }

    public SleepData(String date, int duration, int deepSleep, int lightSleep, int awake, int score, List<SleepData2> items, int quality) {
        setDate(date);
        setDuration(duration);
        setDeepSleep(deepSleep);
        setLightSleep(lightSleep);
        setAwake(awake);
        setScore(score);
        setItems(items);
        setQuality(quality);
    }

    public String getDate() {
        return date;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes to it show here.
     */
    public void setItems(List<SleepData2> items) {
        this.items = items;
    }

    public int getDuration() {
        return duration;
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

    public void setAwake(int awake) {
        this.awake = awake;
    }

    public int getAwake() {
        return awake;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public List<SleepData2> getItems() {
        return items;
    }

    public int getQuality() {
        return quality;
    }

}
