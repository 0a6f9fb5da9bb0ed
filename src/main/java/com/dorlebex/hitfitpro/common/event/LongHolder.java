/*
 * Carries one long value fixed at construction, read through getValue.
 */
package com.dorlebex.hitfitpro.common.event;

public class LongHolder {
    private long value;

    public long getValue() {
        return value;
    }

    public LongHolder(long value) {
        this.value = value;
    }
}
