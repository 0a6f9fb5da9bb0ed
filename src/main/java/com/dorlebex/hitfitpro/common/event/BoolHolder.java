/*
 * Wraps one boolean, stored in a private field by the constructor.
 */
package com.dorlebex.hitfitpro.common.event;

public class BoolHolder {
    private boolean flag;

    public BoolHolder(boolean flag) {
        this.flag = flag;
    }
}
