package com.melrenia.zhbraceletsdk.model;

/**
 * Start and end times are stored unchecked, so an end earlier than the start is kept as given.
 */
public class ScreenInfo {

    //enable time
    private int startHour;
    private int startMinute;
    //disable time
    private int endHour;
    private int endMinute;
    //repeat setting
    private int repeatDays;

    public ScreenInfo() {
    }

    /**
     * Each argument goes to its matching setter, with no validation.
     */
    public ScreenInfo(int startHour, int startMinute, int endHour, int endMinute, int repeatDays) {
        setStartHour(startHour);
        setStartMinute(startMinute);
        setEndHour(endHour);
        setEndMinute(endMinute);
        setRepeatDays(repeatDays);
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getRepeatDays() {
        return repeatDays;
    }

    public void setRepeatDays(int repeatDays) {
        this.repeatDays = repeatDays;
    }

}
