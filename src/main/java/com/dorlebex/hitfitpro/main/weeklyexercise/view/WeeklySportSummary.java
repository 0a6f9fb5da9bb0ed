/*
 * A plain value holder for one sport's week, filled through the constructor and read through
 * getters; nothing changes it afterwards.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.view;

import com.dorlebex.hitfitpro.common.model.SportRecord;

import java.util.List;

/**
 * One sport's week on the weekly workouts screen: progress against the summed goal (steps for walk
 * and hike, km otherwise), totals, the longest distance (metres), the fastest pace and the records.
 */
public class WeeklySportSummary {
    private int sportType;
    /**
     * In the same unit as targetValue, so the two can be compared directly.
     */
    private double currentValue;
    /**
     * The sum of that sport's goals for the week.
     */
    private double targetValue;
    private double longestDistance;
    private double fastestPace;
    private int totalTime;
    private int totalCalorie;
    /**
     * The caller's list itself; it is not copied.
     */
    private List<SportRecord> records;

    public WeeklySportSummary(int sportType, double currentValue, double targetValue, double longestDistance,
                              double fastestPace, int totalTime, int totalCalorie, List<SportRecord> records) {
        this.sportType = sportType;
        this.currentValue = currentValue;
        this.targetValue = targetValue;
        this.longestDistance = longestDistance;
        this.fastestPace = fastestPace;
        this.totalTime = totalTime;
        this.totalCalorie = totalCalorie;
        this.records = records;
    }

    public int getSportType() {
        return sportType;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public double getTargetValue() {
        return targetValue;
    }

    public double getLongestDistance() {
        return longestDistance;
    }

    public double getFastestPace() {
        return fastestPace;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getTotalCalorie() {
        return totalCalorie;
    }

    public List<SportRecord> getRecords() {
        return records;
    }
}
