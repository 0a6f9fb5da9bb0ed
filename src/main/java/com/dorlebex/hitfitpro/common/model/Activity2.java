/*
 * Carries one stored row as a mutable bean: the twelve-argument constructor fills every field
 * except id, which stays null until setId is called. Each getter and setter reads or writes its
 * field directly, with no checks or conversion. getVersion is a second name for note, so setNote
 * also changes the version it reports.
 */
package com.dorlebex.hitfitpro.common.model;

import java.util.Date;

/**
 * The bound-device row (ht_device): name holds the device id (address), type the user id, note
 * the firmware version. Unlike most models here it does not implement Serializable.
 */
public class Activity2 {

    /**
     * Boxed Long, so it stays null after either constructor until setId assigns it, while the
     * primitive fields below start at false or 0.
     */
    private Long id;
    private String name;
    private String type;
    private String code;
    private String remark;
    private String note;
    private boolean finished;
    /**
     * The Date objects passed in are stored as they are, and getStartDate and getEndDate hand back
     * those same objects, so mutating a returned Date changes this object as well.
     */
    private Date startDate;
    private Date endDate;
    private String status;
    /**
     * Plain long timestamps; the no-argument constructor leaves all three at 0, and nothing in
     * this class sets them on its own.
     */
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public Activity2(String name, String type, String code, String remark, String note, boolean finished, Date startDate, Date endDate, String status, long createTime, long updateTime, long uploadTime) {
        this.name = name;
        this.type = type;
        this.code = code;
        this.remark = remark;
        this.note = note;
        this.finished = finished;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    /**
     * Builds an empty object for setters to fill: every reference field starts null, finished
     * starts false and the timestamps start at 0.
     */
    public Activity2() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** The firmware version, which is kept in note. */
    public String getVersion() {
        // Reads the same field as getNote; there is no setVersion, so setNote is the only way to
        // change this value.
        return note;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
