/*
 * Fixed set of group sports, each with its lower-case JSON text; BaseService's Gson handles it
 * through SportCategoryAdapter.
 */
package com.teldarix.stravazpot.enums;

/**
 * Sport a group of athletes is about; toString is its JSON text.
 */
public enum SportCategory {
    CYCLING("cycling"),
    RUNNING("running"),
    TRIATHLON("triathlon"),
    OTHER("other");

    private String rawValue;

    SportCategory(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
