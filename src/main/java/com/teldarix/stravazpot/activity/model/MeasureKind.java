/*
 * Two unit systems, each with the int that JSON carries; BaseService's Gson registers
 * MeasureKindAdapter for it.
 */
package com.teldarix.stravazpot.activity.model;

/**
 * Unit system an activity's values were measured in; carried in JSON as its raw number.
 */
public enum MeasureKind {
    METRIC(0),
    IMPERIAL(1);

    private int rawValue;

    MeasureKind(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }
}
