package com.melrenia.zhbraceletsdk.model;

import java.util.List;

/**
 * Values are stored unchecked. Nothing enforces minHeartRate <= avgHeartRate <= maxHeartRate.
 */
public class DailySleepSummary {
    private String title;
    private int calories;
    private int distance;
    private int steps;

    private int heartRate;
    private int maxHeartRate;
    private int minHeartRate;
    private int avgHeartRate;
    /**
     * A raw List, so the element type is unchecked. setItems keeps the caller's list rather than a
     * copy.
     */
    private List items;

    /**
     * Leaves all counts at 0 and the title and items null.
     */
    public DailySleepSummary() {
    }

    public DailySleepSummary(String title, int calories, int distance, int steps, int heartRate, int maxHeartRate, int minHeartRate, int avgHeartRate, List items) {
        setTitle(title);
        setCalories(calories);
        setDistance(distance);
        setSteps(steps);
        setHeartRate(heartRate);
        setMaxHeartRate(maxHeartRate);
        setMinHeartRate(minHeartRate);
        setAvgHeartRate(avgHeartRate);
        setItems(items);
    }

    public String getTitle() {
        return title;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public int getCalories() {
        return calories;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public List getItems() {
        return items;
    }
}
