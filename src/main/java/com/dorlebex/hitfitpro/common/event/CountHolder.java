/*
 * Carries one int count, set once by the constructor.
 */
package com.dorlebex.hitfitpro.common.event;

public class CountHolder {
    int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
