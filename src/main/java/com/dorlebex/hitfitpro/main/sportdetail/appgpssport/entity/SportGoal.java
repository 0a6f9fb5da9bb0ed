/*
 * Serializable settings for one planned workout: a sport type, a free flag, a goal type and a goal
 * value, set either through the four-argument constructor or the setters. All fields are plain
 * package-private values with no checks, so any int or float is accepted as given.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity;

import java.io.Serializable;

public class SportGoal implements Serializable {

    public SportGoal() {
    }

    public SportGoal(int sportType, boolean free, int goalType, float goalValue) {
        this.sportType = sportType;
        this.free = free;
        this.goalType = goalType;
        this.goalValue = goalValue;
    }

    int sportType;
    boolean free;
    int goalType;
    float goalValue;

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getGoalType() {
        return goalType;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public float getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(float goalValue) {
        this.goalValue = goalValue;
    }
}
