/*
 * Holds one day's totals from ht_daily as plain fields with getters and setters. The date is kept
 * twice, as the string and as the year, month and day numbers. Only the one-argument constructor
 * fills the numbers from the string, and setDate leaves them alone, so code that changes one form
 * must change the other too.
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;

/**
 * Totals of one day (ht_daily): steps, calories, distance in metres and active minutes, per user,
 * device and "yyyy-MM-dd" date.
 */
public class DailySteps implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * A Long so an unsaved day has no key; DailyStepsSegment rows point at it through dailyId.
     */
    private Long id;
    private String userId;
    private String deviceId;
    private String date;
    private int year;
    private int month;
    private int day;
    private int totalSteps;
    /**
     * Calories are a float, while steps, distance and active minutes are whole numbers.
     */
    private float totalCalorie;
    private int totalDistance;
    private int totalActiveTime;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public DailySteps() {
    }

    /**
     * Leaves id null and createTime, updateTime and uploadTime at 0.
     */
    public DailySteps(String userId, String deviceId, String date, int year, int month, int day, int totalSteps, float totalCalorie, int totalDistance, int totalActiveTime) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.totalSteps = totalSteps;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.totalActiveTime = totalActiveTime;
    }

    /**
     * An empty day for the "yyyy-MM-dd" date, with year, month (1-12) and day taken from it.
     */
    public DailySteps(String date) {
        // The totals start at 0 and id stays null; only the date fields are filled.
        this.date = date;
        // Each part goes through Integer.parseInt, so "07" becomes 7. A null date throws
        // NullPointerException, fewer than three parts throw ArrayIndexOutOfBoundsException, a
        // non-numeric part throws NumberFormatException, and any parts after the third are
        // ignored.
        String[] parts = date.split("-");
        this.year = Integer.parseInt(parts[0]);
        this.month = Integer.parseInt(parts[1]);
        this.day = Integer.parseInt(parts[2]);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public float getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(float totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTotalActiveTime() {
        return totalActiveTime;
    }

    public void setTotalActiveTime(int totalActiveTime) {
        this.totalActiveTime = totalActiveTime;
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
