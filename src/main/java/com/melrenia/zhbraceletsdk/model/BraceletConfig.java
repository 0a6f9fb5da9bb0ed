package com.melrenia.zhbraceletsdk.model;

public class BraceletConfig {
    private int hour;   //hour
    private int minute;   //minute
    private int repeat;
    /**
     * A boxed Boolean, so getEnabled returns null until setEnabled is called, and unboxing that
     * null throws NullPointerException.
     */
    private Boolean enabled;  //switch

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
