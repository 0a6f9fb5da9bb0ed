/*
 * Fixed set of activity sports, each paired with the exact text used in JSON; BaseService's Gson
 * registers ActivityTypeAdapter for this type.
 */
package com.teldarix.stravazpot.activity.model;

/**
 * Sport of an activity as the service reports it; toString is its JSON text.
 */
public enum ActivityType {
    RIDE("Ride"),
    RUN("Run"),
    SWIM("Swim"),
    WALK("Walk"),
    HIKE("Hike"),
    VIRTUAL_RIDE("VirtualRide"),
    VIRTUAL_RUN("VirtualRun"),
    WORKOUT("Workout");

    private String rawValue;

    ActivityType(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
