/*
 * Wraps one boolean, stored privately when the object is built.
 */
package com.dorlebex.hitfitpro.common.event;

public class FlagHolder {
    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
