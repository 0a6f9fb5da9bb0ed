/*
 * Holds a year, month, day, hour and minute plus an enable flag. The accessors (getYear, setEnable
 * and so on) drop the Meeting prefix of the fields behind them, and toString is the only method
 * that reads all six together.
 */
package com.melrenia.zhbraceletsdk.model;

public class CommandRequest {
    /**
     * The fields are capitalised, so most setters can assign them without this., because their
     * lower-case parameters do not shadow them.
     */
    private int MeetingYear;
    private int MeetingMonth;
    private int MeetingDay;
    private int MeetingHour;
    private int MeetingMin;
    private boolean MeetingEnable;

    public int getYear() {
        return MeetingYear;
    }

    /**
     * Here the parameter has the same name as the field, so this. is required. Without it the
     * parameter would be assigned to itself and the field would stay false.
     */
    public void setEnable(boolean MeetingEnable) {
        this.MeetingEnable = MeetingEnable;
    }

    public void setYear(int meetingYear) {
        MeetingYear = meetingYear;
    }

    public int getMonth() {
        return MeetingMonth;
    }

    public void setMonth(int meetingMonth) {
        MeetingMonth = meetingMonth;
    }

    public int getDay() {
        return MeetingDay;
    }

    public void setDay(int meetingDay) {
        MeetingDay = meetingDay;
    }

    public int getHour() {
        return MeetingHour;
    }

    public void setHour(int meetingHour) {
        MeetingHour = meetingHour;
    }

    public int getMinute() {
        return MeetingMin;
    }

    public void setMinute(int meetingMin) {
        MeetingMin = meetingMin;
    }

    public boolean isEnable() {
        return MeetingEnable;
    }

    @Override
    public String toString() {
        // Prints raw ints with no zero padding, e.g. month 3 and minute 5 appear as MeetingMonth=3
        // and MeetingMin=5.
        String infoStr = "MeetingInfo{" +
                "MeetingYear=" + MeetingYear +
                ", MeetingMonth=" + MeetingMonth +
                ", MeetingDay=" + MeetingDay +
                ", MeetingHour=" + MeetingHour +
                ", MeetingMin=" + MeetingMin +
                ", MeetingEnable=" + MeetingEnable +
                '}';
        return infoStr;
    }
}
