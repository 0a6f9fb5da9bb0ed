/*
 * Carries one boolean set by the constructor and read through isFlag.
 */
package com.dorlebex.hitfitpro.common.event;

public class ToggleHolder {
    boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public ToggleHolder(boolean flag) {
        this.flag = flag;
    }
}
