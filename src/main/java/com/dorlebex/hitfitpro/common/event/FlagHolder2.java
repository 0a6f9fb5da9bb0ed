/*
 * Wraps one boolean in a package-visible field set by the constructor.
 */
package com.dorlebex.hitfitpro.common.event;

public class FlagHolder2 {
    boolean flag;

    public FlagHolder2(boolean flag) {
        this.flag = flag;
    }
}
