/*
 * Exposes an int index, zero unless code in this package assigns it.
 */
package com.dorlebex.hitfitpro.common.event;

public class CounterHolder {
    int index;

    public int getIndex() {
        return index;
    }
}
