/*
 * Wraps the text string passed to the constructor in a private field.
 */
package com.dorlebex.hitfitpro.common.event;

public class TextHolder2 {
    private String text;

    public TextHolder2(String txt) {
        this.text = txt;
    }
}
