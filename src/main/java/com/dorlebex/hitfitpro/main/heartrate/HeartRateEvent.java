package com.dorlebex.hitfitpro.main.heartrate;

/**
 * The fields of a watch's heart-rate reply ("GET,14,..."), posted by WatchManager; the heart-rate
 * screens reload on it. The array is neither copied nor checked for null.
 */
public class HeartRateEvent {
    private String[] values;

    public HeartRateEvent(String[] values) {
        this.values = values;
    }

    public String[] getValues() {
        return values;
    }
}
