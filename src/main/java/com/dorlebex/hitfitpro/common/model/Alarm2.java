/*
 * Holds one alarm or reminder row of ht_alarm together with the unsaved state of the phone alarm
 * screen, using nothing but fields, getters and setters. The stored part is filled by the
 * twelve-argument constructor or the setters. The draft part (hour, minute, seven weekday flags
 * and vibrate) is independent of repeat and reminderTime: no code here converts between them, so
 * saving a draft means writing those stored fields separately. Instances can be written with Java
 * serialization.
 */
package com.dorlebex.hitfitpro.common.model;

import java.io.Serializable;

/**
 * A watch alarm (alarmType 0), schedule reminder (alarmType 1) or phone alarm (alarmType 2) stored
 * in ht_alarm. reminderTime is seconds of the day for alarms and epoch seconds for reminders; repeat
 * holds one 0/1 flag per weekday ("0000000" rings once), for phone alarms the days "1,3" (Monday 1 to
 * Sunday 7). The same class holds the draft of the phone alarm screen.
 */
public class Alarm2 implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * A Long rather than long, so an alarm without a key yet can hold null.
     */
    private Long alarmId;
    private String userId;
    private String deviceId;
    private String message;
    /**
     * A long, so the epoch seconds of a reminder fit as well as the seconds of a day.
     */
    private long reminderTime;
    private int alarmType;
    private boolean status;
    /**
     * Kept exactly as given; no method here checks its length or format against alarmType.
     */
    private String repeat;
    private String ringtoneName;
    private String ringtoneUri;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public Alarm2() {
    }

    /**
     * Sets every stored field except alarmId, which stays null; the draft fields keep their
     * defaults of 0 and false.
     */
    public Alarm2(String userId, String deviceId, String message, long reminderTime, int alarmType, boolean status, String repeat, String ringtoneName, String ringtoneUri, long createTime, long updateTime, long uploadTime) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.message = message;
        this.reminderTime = reminderTime;
        this.alarmType = alarmType;
        this.status = status;
        this.repeat = repeat;
        this.ringtoneName = ringtoneName;
        this.ringtoneUri = ringtoneUri;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public Long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public String getRingtoneUri() {
        return ringtoneUri;
    }

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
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

    /**
     * Reads the same status field as getStatus(), so both names always agree.
     */
    public boolean isStatus() {
        return status;
    }

    // Draft of the phone alarm screen (AlarmSettingActivity); not stored in the table.
    private int hour;
    /**
     * Neither hour nor minute is range-checked by its setter; values are kept as given.
     */
    private int minute;
    /**
     * One flag per weekday from Monday to Sunday; setting one leaves the repeat string unchanged.
     */
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;
    private boolean vibrate;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isMonday() {
        return monday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public boolean isSunday() {
        return sunday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /** Keeps the title of the chosen ringtone, read back by getRingtoneUri(). */
    public void saveRingtoneTitle(String title) {
        this.ringtoneUri = title;
    }
}
