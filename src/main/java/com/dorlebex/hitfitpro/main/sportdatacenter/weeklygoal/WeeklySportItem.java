/*
 * Serializable row model for the weekly goal list, holding a display name, a 0/1 state, calories
 * and a completion flag. buildSportItem fills the first three through setters after the
 * no-argument constructor and never sets isCompete, so those items carry false.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import java.io.Serializable;

/**
 * @ClassName: 周目标 周运动实体类
 */
public class WeeklySportItem implements Serializable {

    //运动名称
    private String sportWeekTime;

    /**
     * 0 when the goal value is at least the steps, or the truncated km of distance, 1 otherwise.
     * Set by buildSportItem.
     */
    private int states;
    //消耗的卡路里
    private float calorie;

    private boolean isCompete;

    /**
     * Sets all four fields at once; the argument order puts isCompete before calorie.
     */
    public WeeklySportItem(String sportWeekTime, int states, boolean isCompete, float calorie) {
        this.sportWeekTime = sportWeekTime;
        this.states = states;
        this.isCompete = isCompete;
        this.calorie = calorie;
    }

    public WeeklySportItem() {
    }

    /**
     * Returns the sport name text that buildSportItem reads from sportNameResIds.
     */
    public String getSportWeekTime() {
        return sportWeekTime;
    }

    public void setSportWeekTime(String sportWeekTime) {
        this.sportWeekTime = sportWeekTime;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public boolean isCompete() {
        return isCompete;
    }

    public void setCompete(boolean compete) {
        isCompete = compete;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }
}
