/*
 * Mutable holder of one text string, null until setText is called.
 */
package com.dorlebex.hitfitpro.common.event;

public class StringWrapper {
    String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
