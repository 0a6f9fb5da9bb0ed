/*
 * Holds one stretch of a sleep as plain fields with getters and setters, tied to its parent record
 * through sleepId.
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;

/**
 * A stretch of one sleep (ht_sleep_segment), linked to its SleepRecord by sleepId; type is the
 * sleep mode the device reports.
 */
public class SleepSegment implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * The stretch's own key, separate from sleepId, and null until set.
     */
    private Long sleepSegId;
    /**
     * A Long, so unlike DailyStepsSegment's dailyId it can be null when no parent is linked.
     */
    private Long sleepId;
    /**
     * startTime and endTime are plain ints; no unit is checked here and nothing enforces startTime
     * <= endTime.
     */
    private int startTime;
    private int endTime;
    private int type;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public SleepSegment() {
    }

    /**
     * Leaves sleepSegId null and createTime, updateTime and uploadTime at 0.
     */
    public SleepSegment(Long sleepId, int startTime, int endTime, int type) {
        this.sleepId = sleepId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    public Long getSleepSegId() {
        return sleepSegId;
    }

    public void setSleepSegId(Long sleepSegId) {
        this.sleepSegId = sleepSegId;
    }

    public Long getSleepId() {
        return sleepId;
    }

    public void setSleepId(Long sleepId) {
        this.sleepId = sleepId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
