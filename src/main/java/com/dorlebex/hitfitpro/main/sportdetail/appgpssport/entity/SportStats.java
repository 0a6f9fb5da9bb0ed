/*
 * Live workout totals that SportTracker's timer refills and posts every second as one shared
 * instance. Getter names differ from the setters: setCalories pairs with getCalorie, setTime with
 * getDuration and setSteps with getStep, and pace holds time over distance.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity;

public class SportStats {

    float calories;
    float distance;
    int time;

    public float getCalorie() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public int getStep() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    float pace;
    int steps;
}
