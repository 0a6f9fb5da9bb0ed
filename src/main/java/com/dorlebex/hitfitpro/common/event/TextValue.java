/*
 * Immutable text carrier built only through of, which wraps the given string.
 */
package com.dorlebex.hitfitpro.common.event;

public class TextValue {

    public static TextValue of(String txt) {
        return new TextValue(txt);
    }

    public final String text;

    private TextValue(String text) {
        this.text = text;
    }
}
