// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// one blood-oxygen reading in percent.
package com.neoon.blesdk.decode.entity.health;

public class BloodOxygenValue {
    private final int bloodOxygen;

    public BloodOxygenValue(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }
}
