/*
 * Wraps the text string passed to the constructor in a private field.
 */
package com.dorlebex.hitfitpro.common.event;

public class TextHolder {
    private String text;

    public TextHolder(String txt) {
        this.text = txt;
    }
}
