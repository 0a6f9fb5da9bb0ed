/*
 * Wraps a single long set by the constructor and returned by getValue.
 */
package com.dorlebex.hitfitpro.common.event;

public class LongValue {
    private long value;

    public LongValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
