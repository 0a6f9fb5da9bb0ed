/*
 * Holds one heart-rate entry for a user and device on a date as a serializable mutable bean: a
 * single heartRate value, a second count, an hrArray string and a dynamic flag. The seven-argument
 * constructor leaves heartRateId null and the three timestamps at 0, while the eleven-argument one
 * fills every field. The dynamic flag has two getter names and two setter names, and all four act
 * on one field.
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;

/**
 * 单天心率数据Model类
 * date 日期
 * secondsOfTime 时间（秒）
 * heartRate 心率值
 * hrArray 心率数组
 * createTime 数据创建时间
 * updateTime 数据更新时间
 */
public class HeartRateRecord implements Serializable {

    /**
     * Fixed at 1; Java serialization compares this value when reading an object back, so changing
     * it makes earlier serialized instances fail with InvalidClassException.
     */
    static final long serialVersionUID = 1L;

    private Long heartRateId;
    private String userId;
    private String deviceId;
    private boolean isDynamic;//是否动态心率记录
    private String date;
    private int secondsOfTime;
    private int heartRate;
    /**
     * Kept as one opaque string; this class neither parses it nor checks it against heartRate.
     */
    private String hrArray;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Takes no id or timestamps, so after this call heartRateId is null and createTime, updateTime
     * and uploadTime are 0.
     */
    public HeartRateRecord(String userId, String deviceId, boolean isDynamic, String date, int secondsOfTime, int heartRate, String hrArray) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.isDynamic = isDynamic;
        this.date = date;
        this.secondsOfTime = secondsOfTime;
        this.heartRate = heartRate;
        this.hrArray = hrArray;
    }

    public HeartRateRecord() {

    }

    public HeartRateRecord(Long heartRateId, String userId, String deviceId, boolean isDynamic, String date, int secondsOfTime, int heartRate, String hrArray, long createTime, long updateTime, long uploadTime) {
        this.heartRateId = heartRateId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.isDynamic = isDynamic;
        this.date = date;
        this.secondsOfTime = secondsOfTime;
        this.heartRate = heartRate;
        this.hrArray = hrArray;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public Long getHeartRateId() {
        return heartRateId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * isDynamic() and getIsDynamic() return the same field, and setDynamic and setIsDynamic both
     * write it, so a value set through one pair is seen through the other.
     */
    public boolean isDynamic() {
        return isDynamic;
    }

    public String getDate() {
        return date;
    }

    public int getSecondsOfTime() {
        return secondsOfTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public String getHrArray() {
        return hrArray;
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

    public void setHeartRateId(Long heartRateId) {
        this.heartRateId = heartRateId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSecondsOfTime(int secondsOfTime) {
        this.secondsOfTime = secondsOfTime;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHrArray(String hrArray) {
        this.hrArray = hrArray;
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

    public boolean getIsDynamic() {
        return isDynamic;
    }

    /**
     * Writes the same field as setDynamic, so whichever of the two is called last wins.
     */
    public void setIsDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
    }
}
