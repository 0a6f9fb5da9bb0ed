package com.dorlebex.hitfitpro.main.heartrate;

/**
 * Holds a String array as given; the array is neither copied nor checked for null.
 */
public class StringArrayHolder {
    private String[] values;

    public StringArrayHolder(String[] values) {
        this.values = values;
    }

    public String[] getValues() {
        return values;
    }
}
