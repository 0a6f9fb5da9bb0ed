/*
 * Two units whose toString returns lower-case text, so TIME prints as time.
 */
package com.teldarix.stravazpot.enums;

public enum MeasureUnit {
    TIME("time"),
    DISTANCE("distance");

    private String rawValue;

    MeasureUnit(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
