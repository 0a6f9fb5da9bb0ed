/*
 * Carries one int value fixed at construction, read through getValue.
 */
package com.dorlebex.hitfitpro.common.event;

public class ValueHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public ValueHolder(int value) {
        this.value = value;
    }
}
