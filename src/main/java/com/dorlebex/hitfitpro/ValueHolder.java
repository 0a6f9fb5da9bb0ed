/*
 * Wraps one int, which the constructor fixes and getValue returns.
 */
package com.dorlebex.hitfitpro;

public class ValueHolder {

    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
