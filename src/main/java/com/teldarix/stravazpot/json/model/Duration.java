/*
 * Wraps a duration in seconds as an immutable int, made only through the static factory of.
 */
package com.teldarix.stravazpot.json.model;

/**
 * A duration in whole seconds.
 */
public class Duration {
    private final int value;

    private Duration(int value) {
        this.value = value;
    }

    public static Duration of(int seconds) {
        return new Duration(seconds);
    }

    public int getValue() {
        return value;
    }
}
