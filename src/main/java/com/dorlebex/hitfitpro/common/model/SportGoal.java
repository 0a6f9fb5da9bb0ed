/*
 * Holds one goal for a user and device as a serializable mutable bean: an int goalType alongside a
 * daily step count, sleep start and end, a weekday, a sport type, and a float value with an int
 * unit. Every instance carries all of these fields, and nothing here checks goalType against which
 * of them are filled. The ten-argument constructor leaves goalId null and the three timestamps at
 * 0, while the fourteen-argument one sets every field. toString prints every instance field under
 * the label "Goal{".
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;

/**
 * 单天运动目标数据Model类
 * dayStep 每日运动目标步数
 * createTime 数据创建时间
 * updateTime 数据更新时间
 */
public class SportGoal implements Serializable {

    /**
     * Explicit serialization id: while it stays unchanged, instances written earlier still
     * deserialize after compatible changes such as added fields, and editing it makes them fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 7946951484344927975L;

    /**
     * Boxed Long, null until setGoalId or the fourteen-argument constructor sets it.
     */
    private Long goalId;
    private String userId;
    private String deviceId;
    /**
     * Stored as given with no range check; this class defines no constants for its values.
     */
    private int goalType;
    private int dayStep;
    private int dayStartSleep;
    private int dayEndSleep;
    /**
     * A plain int; this class does not fix whether the week starts at 0 or 1, or on which day.
     */
    private int dayOfWeek;
    private int sportType;
    /**
     * A float, so precision ends at about seven significant digits; for example, 16777217 is held
     * as 16777216.
     */
    private float value;
    /**
     * Kept apart from value: changing unit does not convert value, and neither setter touches the
     * other field.
     */
    private int unit;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Takes no id or timestamps, so goalId is null and createTime, updateTime and uploadTime are 0
     * after this call.
     */
    public SportGoal(String userId, String deviceId, int goalType, int dayStep, int dayStartSleep, int dayEndSleep, int dayOfWeek, int sportType, float value, int unit) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.goalType = goalType;
        this.dayStep = dayStep;
        this.dayStartSleep = dayStartSleep;
        this.dayEndSleep = dayEndSleep;
        this.dayOfWeek = dayOfWeek;
        this.sportType = sportType;
        this.value = value;
        this.unit = unit;
    }

    public SportGoal(Long goalId, String userId, String deviceId, int goalType, int dayStep, int dayStartSleep, int dayEndSleep, int dayOfWeek, int sportType, float value, int unit, long createTime, long updateTime, long uploadTime) {
        this.goalId = goalId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.goalType = goalType;
        this.dayStep = dayStep;
        this.dayStartSleep = dayStartSleep;
        this.dayEndSleep = dayEndSleep;
        this.dayOfWeek = dayOfWeek;
        this.sportType = sportType;
        this.value = value;
        this.unit = unit;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    /**
     * Gives an empty goal: all ints 0, value 0.0f and both strings null until setters fill them.
     */
    public SportGoal() {

    }

    public Long getGoalId() {
        return goalId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getGoalType() {
        return goalType;
    }

    public int getDayStep() {
        return dayStep;
    }

    public int getDayStartSleep() {
        return dayStartSleep;
    }

    public int getDayEndSleep() {
        return dayEndSleep;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public int getSportType() {
        return sportType;
    }

    public float getValue() {
        return value;
    }

    public int getUnit() {
        return unit;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setGoalId(Long goalId) {
        this.goalId = goalId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public void setDayStep(int dayStep) {
        this.dayStep = dayStep;
    }

    public void setDayStartSleep(int dayStartSleep) {
        this.dayStartSleep = dayStartSleep;
    }

    public void setDayEndSleep(int dayEndSleep) {
        this.dayEndSleep = dayEndSleep;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    @Override
    public String toString() {
        // value goes through Float's string form, so a goal of 10000 prints as 10000.0 and 2.5
        // prints as 2.5.
        return "Goal{" +
                "goalId=" + goalId +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", goalType=" + goalType +
                ", dayStep=" + dayStep +
                ", dayStartSleep=" + dayStartSleep +
                ", dayEndSleep=" + dayEndSleep +
                ", dayOfWeek=" + dayOfWeek +
                ", sportType=" + sportType +
                ", value=" + value +
                ", unit=" + unit +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", uploadTime=" + uploadTime +
                '}';
    }
}
