// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// one blood-pressure reading in mmHg.
package com.neoon.blesdk.decode.entity.health;

public class BloodPressureValue {
    private final int systolic;
    private final int diastolic;

    public BloodPressureValue(int systolic, int diastolic) {
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }
}
