/*
 * Value holder built once through its constructor; there are no setters, so a changed bar needs a
 * new object.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model;

/**
 * One bar of the sport timeline: its date ("yyyy-MM-dd") and four values, which the sport type
 * decides the meaning of.
 */
public class SportSummary {
    /**
     * Despite the name, this holds the bar's date text.
     */
    private String name;
    /**
     * Distance and calories are doubles while steps and duration are ints, whatever the sport type
     * makes them mean.
     */
    private double distance;
    private double calories;
    private int steps;
    private int duration;

    public SportSummary(String name, double distance, double calories, int steps, int duration) {
        this.name = name;
        this.distance = distance;
        this.calories = calories;
        this.steps = steps;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public double getDistance() {
        return distance;
    }

    public double getCalories() {
        return calories;
    }

    public int getSteps() {
        return steps;
    }

    public int getDuration() {
        return duration;
    }
}
