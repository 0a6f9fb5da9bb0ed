/*
 * Read-only holder of three ints that stay 0 unless set outside this class;
 * BleCommands.parseHeartRate takes the same three values as age, highPressure and lowPressure.
 */
package com.melrenia.zhbraceletsdk.a;

/**
 * The user's age and usual blood pressure, which the heart-rate parser uses to estimate a blood
 * pressure when the band reports none.
 */
public class UserInfo {
    private int age;
    private int highPressure;
    private int lowPressure;

    public int getAge() {
        return age;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }
}
