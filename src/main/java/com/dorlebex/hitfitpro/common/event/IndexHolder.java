/*
 * Carries one int index, set by the constructor and read through getIndex.
 */
package com.dorlebex.hitfitpro.common.event;

public class IndexHolder {
    int index = 0;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
