/*
 * Holds one time slice of a day's totals from ht_daily_segment as plain fields with getters and
 * setters. dailyId ties it to the parent DailySteps row, and the slice's own counts cover only the
 * minutes from startTime to endTime.
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;

/**
 * A part of one day (ht_daily_segment), linked to its DailySteps row by dailyId. startTime and
 * endTime are minutes of the day, both inclusive.
 */
public class DailyStepsSegment implements Serializable {

    static final long serialVersionUID = 1L;

    private Long id;
    /**
     * A primitive long, so it is 0 rather than null until the parent row's id is assigned.
     */
    private long dailyId;
    private int stepsCount;
    /**
     * calorieCount is a float, unlike the whole-number step and distance counts.
     */
    private float calorieCount;
    private int distanceCount;
    /**
     * Both ends are inclusive, so a slice from 480 to 539 spans 539 - 480 + 1 = 60 minutes.
     */
    private int startTime;
    private int endTime;
    /**
     * activeTime is stored as given; nothing here checks it against the slice's length.
     */
    private int activeTime;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public DailyStepsSegment() {
    }

    /**
     * Leaves id null and the three time stamps at 0.
     */
    public DailyStepsSegment(long dailyId, int stepsCount, float calorieCount, int distanceCount, int startTime, int endTime, int activeTime) {
        this.dailyId = dailyId;
        this.stepsCount = stepsCount;
        this.calorieCount = calorieCount;
        this.distanceCount = distanceCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.activeTime = activeTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDailyId() {
        return dailyId;
    }

    public void setDailyId(long dailyId) {
        this.dailyId = dailyId;
    }

    public int getStepsCount() {
        return stepsCount;
    }

    public void setStepsCount(int stepsCount) {
        this.stepsCount = stepsCount;
    }

    public float getCalorieCount() {
        return calorieCount;
    }

    public void setCalorieCount(float calorieCount) {
        this.calorieCount = calorieCount;
    }

    public int getDistanceCount() {
        return distanceCount;
    }

    public void setDistanceCount(int distanceCount) {
        this.distanceCount = distanceCount;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }
}
