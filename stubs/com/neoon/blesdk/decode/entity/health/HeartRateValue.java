// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// one live heart-rate reading in beats per minute.
package com.neoon.blesdk.decode.entity.health;

public class HeartRateValue {
    private final int heartRate;

    public HeartRateValue(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getHeartRate() {
        return heartRate;
    }
}
