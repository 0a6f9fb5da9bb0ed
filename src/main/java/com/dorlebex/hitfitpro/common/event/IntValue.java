/*
 * Carries one int value fixed at construction, read through getValue.
 */
package com.dorlebex.hitfitpro.common.event;

public class IntValue {
    int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
