package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

/**
 * Progress for one goal. progressValue has a setter but no getter in this class.
 */
public class GoalProgress {

    private long id;

    private int sportType;

    private float targetValue;

    private float progressValue;

    private float currentProgress;

    /**
     * Follows the same 0/1 states convention as WeeklySportItem, where 0 means the target is at
     * least the progress.
     */
    private int states;

    private float calorie;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public float getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(float targetValue) {
        this.targetValue = targetValue;
    }

    public void setProgressValue(float progressValue) {
        this.progressValue = progressValue;
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }
}
