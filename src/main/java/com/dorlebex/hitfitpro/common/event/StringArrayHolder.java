/*
 * Holds a string array; getValues returns the same array reference the constructor received.
 */
package com.dorlebex.hitfitpro.common.event;

public class StringArrayHolder {
    private String[] values;

    public StringArrayHolder(String[] values) {
        this.values = values;
    }

    public String[] getValues() {
        return values;
    }
}
