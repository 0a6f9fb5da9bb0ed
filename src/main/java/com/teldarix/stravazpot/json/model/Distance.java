/*
 * Wraps a distance in metres as an immutable float, made only through the static factory of.
 */
package com.teldarix.stravazpot.json.model;

/**
 * A distance in metres.
 */
public class Distance {
    private final float value;

    private Distance(float value) {
        this.value = value;
    }

    public static Distance of(float meters) {
        return new Distance(meters);
    }

    public float getValue() {
        return value;
    }
}
