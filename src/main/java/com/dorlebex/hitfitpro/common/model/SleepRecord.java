/*
 * Holds one sleep record for a user and device as a serializable mutable bean: start and end
 * times, a total, the deep, light and awake parts, and the date twice over, once as a string and
 * once as separate year, month and day ints. Nothing here derives one value from another. The
 * total and its parts, and the string date and its three ints, agree only if the code that builds
 * the object keeps them so. The twelve-argument constructor leaves sleepId null and the timestamps
 * at 0, while the sixteen-argument one sets every field.
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;

/**
 * 睡眠记录时长数据Model类
 * year 年
 * month 月
 * day 日
 * startTime 开始睡眠时间
 * endTime 结束睡眠时间
 * totalTime 总睡眠时长
 * deepSleepTime 深睡时长
 * lightSleepTime 浅睡时长
 * awakeSleepTime 中途清醒时长
 * createTime 数据创建时间
 * updateTime 数据更新时间
 */
public class SleepRecord implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to read back
     * with InvalidClassException.
     */
    static final long serialVersionUID = 1L;

    private Long sleepId;
    private String userId;
    private String deviceId;
    /**
     * Plain ints with no unit or range checks here; nothing requires endTime to be greater than
     * startTime.
     */
    private int startTime;
    private int endTime;
    /**
     * Not computed from the three parts below: passing deep 120, light 200 and awake 30 leaves
     * totalTime at whatever was passed for it, not 350.
     */
    private int totalTime;// 总睡眠时长
    private int deepSleepTime;
    private int lightSleepTime;
    private int awakeSleepTime;
    /**
     * An independent copy of the date: setDate does not update year, month or day, and their
     * setters do not update date.
     */
    private String date;
    private int year;
    /**
     * Stored exactly as passed; this class does not fix whether months count from 0 or 1.
     */
    private int month;
    private int day;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    /**
     * Takes no id or timestamps, so sleepId is null and createTime, updateTime and uploadTime stay
     * 0.
     */
    public SleepRecord(String userId, String deviceId, int startTime, int endTime, int totalTime, int deepSleepTime, int lightSleepTime, int awakeSleepTime, String date, int year, int month, int day) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalTime = totalTime;
        this.deepSleepTime = deepSleepTime;
        this.lightSleepTime = lightSleepTime;
        this.awakeSleepTime = awakeSleepTime;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Gives an empty record: all ints 0, all reference fields null, for setters to fill.
     */
    public SleepRecord() {
    }

    public SleepRecord(Long sleepId, String userId, String deviceId, int startTime, int endTime, int totalTime, int deepSleepTime, int lightSleepTime, int awakeSleepTime, String date, int year, int month, int day, long createTime, long updateTime, long uploadTime) {
        this.sleepId = sleepId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalTime = totalTime;
        this.deepSleepTime = deepSleepTime;
        this.lightSleepTime = lightSleepTime;
        this.awakeSleepTime = awakeSleepTime;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public Long getSleepId() {
        return sleepId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public int getAwakeSleepTime() {
        return awakeSleepTime;
    }

    public String getDate() {
        return date;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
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

    public void setSleepId(Long sleepId) {
        this.sleepId = sleepId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Sets only the total; deepSleepTime, lightSleepTime and awakeSleepTime keep their values.
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public void setAwakeSleepTime(int awakeSleepTime) {
        this.awakeSleepTime = awakeSleepTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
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
        // Prints every instance field under the label "Sleep{" and quotes only userId, deviceId
        // and date; a null string among them prints as 'null' inside the quotes.
        return "Sleep{" +
                "sleepId=" + sleepId +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", totalTime=" + totalTime +
                ", deepSleepTime=" + deepSleepTime +
                ", lightSleepTime=" + lightSleepTime +
                ", awakeSleepTime=" + awakeSleepTime +
                ", date='" + date + '\'' +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", uploadTime=" + uploadTime +
                '}';
    }
}
