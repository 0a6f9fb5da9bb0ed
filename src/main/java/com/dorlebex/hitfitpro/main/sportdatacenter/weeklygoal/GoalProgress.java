/*
 * Plain mutable holder for one goal's progress: id, sport type, target, progress, current value,
 * state, calories, total time and distance unit. Setter and getter names do not always match the
 * field they touch, so pair them by field: setGoalValue with getTargetDistance,
 * setStepDistanceDone with getCurrentDistance, setCalorieDone with getCalories, and setTimeDone
 * with getTotalTime.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

public class GoalProgress {

    private long id;

    private int sportType;

    private float targetValue;

    private float progressValue;

    private float currentProgress;

    private int states;

    private float calorie;

    private int totalTime;

    /**
     * Written by setDistanceUnit; like progressValue, it has no getter here.
     */
    private float distanceUnit;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTimeDone(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setDistanceUnit(float distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public long getGoalId() {
        return id;
    }

    public void setGoalId(long id) {
        this.id = id;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public float getTargetDistance() {
        return targetValue;
    }

    public void setGoalValue(float targetValue) {
        this.targetValue = targetValue;
    }

    public void setProgressValue(float progressValue) {
        this.progressValue = progressValue;
    }

    public float getCurrentDistance() {
        return currentProgress;
    }

    public void setStepDistanceDone(float currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public float getCalories() {
        return calorie;
    }

    public void setCalorieDone(float calorie) {
        this.calorie = calorie;
    }
}
