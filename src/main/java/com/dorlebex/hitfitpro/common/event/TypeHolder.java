/*
 * Exposes one DataType2, null unless code in this package assigns it.
 */
package com.dorlebex.hitfitpro.common.event;

public class TypeHolder {
    DataType2 type;

    public DataType2 getType() {
        return type;
    }
}
