/*
 * Holds one sample of a workout from ht_sport_segment as plain fields with getters and setters,
 * linked to its SportRecord by sportId. Besides the stored getters it offers alias accessors:
 * getTime and setTime work on deltaTimestamp, getSpeed reads pace and getMileage reads distance. A
 * value written through one name is therefore seen through the other.
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;

/**
 * One sample of a sport (ht_sport_segment), linked to its SportRecord by sportId: the deltas of
 * steps, calories and distance since the previous sample, pace, heart rate, altitude and position.
 */
public class SportSegment implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * The sample's own key, separate from sportId, and null until set.
     */
    private Long sportSegId;
    private Long sportId;
    /**
     * The only time field of a sample; getTime and setTime also read and write it.
     */
    private long deltaTimestamp;
    private int steps;
    private float calories;
    private float distance;
    private float pace;
    /**
     * heartRate is an int sample, while pace and altitude are floats.
     */
    private int heartRate;
    private float altitude;
    /**
     * Latitude and longitude are floats, which keep about seven significant digits.
     */
    private float latitude;
    private float longitude;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public SportSegment() {
    }

    /**
     * Leaves sportSegId null and createTime, updateTime and uploadTime at 0.
     */
    public SportSegment(Long sportId, long deltaTimestamp, int steps, float calories, float distance, float pace, int heartRate, float altitude, float latitude, float longitude) {
        this.sportId = sportId;
        this.deltaTimestamp = deltaTimestamp;
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
        this.pace = pace;
        this.heartRate = heartRate;
        this.altitude = altitude;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getSportSegId() {
        return sportSegId;
    }

    public void setSportSegId(Long sportSegId) {
        this.sportSegId = sportSegId;
    }

    public Long getSportId() {
        return sportId;
    }

    public void setSportId(Long sportId) {
        this.sportId = sportId;
    }

    public long getDeltaTimestamp() {
        return deltaTimestamp;
    }

    public void setDeltaTimestamp(long deltaTimestamp) {
        this.deltaTimestamp = deltaTimestamp;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getCalories() {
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

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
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

    /** The segment time in seconds; the same value as getDeltaTimestamp(). */
    public long getTime() {
        return deltaTimestamp;
    }

    /**
     * Writes deltaTimestamp, so getDeltaTimestamp() returns the same value afterwards.
     */
    public void setTime(long time) {
        this.deltaTimestamp = time;
    }

    /** The speed value of the segment, stored as its pace. */
    public float getSpeed() {
        return pace;
    }

    /** The distance of the segment in metres. */
    public float getMileage() {
        return distance;
    }
}
