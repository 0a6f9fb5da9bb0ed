/*
 * Carries one boolean set at construction and read through isFlag.
 */
package com.dorlebex.hitfitpro.common.event;

public class FlagValue {

    boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public FlagValue(boolean flag) {
        this.flag = flag;
    }
}
