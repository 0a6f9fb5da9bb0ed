/*
 * Holds one reading of heart rate together with systolic and diastolic values as plain ints.
 */
package com.melrenia.zhbraceletsdk.model;

public class HeartRateData {

    private int heartRate;
    private int systolic;
    private int diastolic;

    /**
     * Leaves all three readings at 0. No flag marks them as unset, so a caller cannot tell them
     * from a real zero reading.
     */
    public HeartRateData() {
    }

    /**
     * Stores the readings as given, with no range check.
     */
    public HeartRateData(int heartRate, int systolic, int diastolic) {
        setHeartRate(heartRate);
        setSystolic(systolic);
        setDiastolic(diastolic);
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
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
}
