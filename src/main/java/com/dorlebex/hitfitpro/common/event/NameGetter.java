/*
 * Exposes a private name string that the class itself never assigns.
 */
package com.dorlebex.hitfitpro.common.event;

public class NameGetter {
    private String name;

    public String getName() {
        return name;
    }
}
