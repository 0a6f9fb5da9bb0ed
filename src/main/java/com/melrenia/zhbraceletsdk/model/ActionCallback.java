package com.melrenia.zhbraceletsdk.model;

/**
 * Plain holder for one set of readings. Setters store values unchecked, and unset fields read as 0
 * or false.
 */
public class ActionCallback {

    private int heartRate;
    private int systolic;
    private int diastolic;
    private int oxygen;
    private int stepCount;
    private boolean monitoring;

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getOxygen() {
        return oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public boolean isMonitoring() {
        return monitoring;
    }

}
