/*
 * Three levels whose toString returns the lower-case text given to each constant, so HIGH prints
 * as high.
 */
package com.teldarix.stravazpot.enums;

public enum Intensity {
    LOW("low"),
    MEDIUM("medium"),
    HIGH("high");

    private String rawValue;

    Intensity(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
