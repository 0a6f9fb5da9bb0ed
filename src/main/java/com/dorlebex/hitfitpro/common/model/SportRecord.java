/*
 * Holds one workout from ht_sport with its totals, averages, peak heart rate, timing and date, as
 * plain fields with getters and setters. Each SportSegment sample points back to a stored record
 * through sportId. Several values are kept twice and nothing here keeps them in step: the date
 * string beside year, month and day, and sportTime beside the startTime and endTime pair. The
 * seventeen-argument constructor takes all of them as given, so callers must pass matching values.
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;

/**
 * One sport (workout) stored in ht_sport. Times are in seconds; startTime and endTime are epoch
 * seconds, distance is in metres, date is "yyyy-MM-dd". deviceId is "PHONE" for sports the phone recorded.
 */
public class SportRecord implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * A Long, so a record not yet stored carries null; segments refer to it by this value.
     */
    private Long id;
    private String userId;
    private String deviceId;
    private int totalSteps;
    /**
     * Calories, distance, altitude and pace are floats, while steps and the two heart rates are
     * whole numbers.
     */
    private float totalCalorie;
    private float totalDistance;
    private float totalAltitude;
    private float avgPace;
    private int avgHeartRate;
    private int maxHeartRate;
    /**
     * An int of seconds that is never computed from endTime - startTime; for a record running from
     * 1000 to 2800, the pair spans 1800 seconds, and sportTime equals that only if the caller set
     * it so.
     */
    private int sportTime;
    /**
     * Epoch seconds in a long, unlike the int sportTime.
     */
    private long startTime;
    private long endTime;
    /**
     * year, month and day are separate fields that no code here parses from date.
     */
    private int year;
    private int month;
    private int day;
    private String date;
    /**
     * A bare int; the class itself defines no list of its values.
     */
    private int sportType;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public SportRecord() {
    }

    /**
     * Leaves id null and createTime, updateTime and uploadTime at 0.
     */
    public SportRecord(String userId, String deviceId, int totalSteps, float totalCalorie, float totalDistance, float totalAltitude, float avgPace, int avgHeartRate, int maxHeartRate, int sportTime, long startTime, long endTime, int year, int month, int day, String date, int sportType) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.totalSteps = totalSteps;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.totalAltitude = totalAltitude;
        this.avgPace = avgPace;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.sportTime = sportTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.year = year;
        this.month = month;
        this.day = day;
        this.date = date;
        this.sportType = sportType;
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

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public float getTotalAltitude() {
        return totalAltitude;
    }

    public void setTotalAltitude(float totalAltitude) {
        this.totalAltitude = totalAltitude;
    }

    public float getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(float avgPace) {
        this.avgPace = avgPace;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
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
