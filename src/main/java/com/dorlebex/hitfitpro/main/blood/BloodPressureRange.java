/*
 * Classifies blood pressure values as normal using exclusive bounds: systolic 91–139, diastolic
 * 61–89.
 */
package com.dorlebex.hitfitpro.main.blood;

public class BloodPressureRange {

    public static boolean isSystolicNormal(int systolic) {
        return systolic > 90 && systolic < 140;
    }

    public static boolean isDiastolicNormal(int diastolic) {
        return diastolic > 60 && diastolic < 90;
    }
}
