/*
 * Holds one record tied to a user and a device, with an int type code. getValue and getTime are
 * second names for name and createTime, so setName and setCreateTime also change what those two
 * report. The two full constructors differ only in whether recordId is given; without it, recordId
 * stays null.
 */
package com.dorlebex.hitfitpro.common.model;

/**
 * 设备数据Model类
 * name 设备名称
 * createTime 数据创建时间
 * updateTime 数据更新时间
 */
public class Device {
    /**
     * Boxed Long, null until setRecordId or the eight-argument constructor sets it.
     */
    private Long recordId;
    private String userId;
    private String deviceId;
    /**
     * Primitive int, so an object from the no-argument constructor reads type 0 rather than null.
     */
    private int type;
    private String name;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /** The measured value held in name: "diastolic,systolic" for type 1, the SpO2 percent for type 2. */
    public String getValue() {
        // Returns the stored string untouched, so any splitting or number conversion is left to
        // the caller.
        return name;
    }

    /** The measuring time in milliseconds, held in createTime. */
    public long getTime() {
        // Same field as getCreateTime, so setCreateTime moves this time too.
        return createTime;
    }

    public Device(String userId, String deviceId, int type, String name, long createTime, long updateTime, long uploadTime) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.type = type;
        this.name = name;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public Device(Long recordId, String userId, String deviceId, int type, String name, long createTime, long updateTime, long uploadTime) {
        this.recordId = recordId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.type = type;
        this.name = name;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    /**
     * Leaves every reference field null, type 0 and all three times 0 until setters fill them.
     */
    public Device() {

    }
}
