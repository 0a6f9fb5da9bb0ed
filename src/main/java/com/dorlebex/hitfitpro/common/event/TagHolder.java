/*
 * Wraps one tag string, stored privately when the object is built.
 */
package com.dorlebex.hitfitpro.common.event;

public class TagHolder {
    private String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }
}
