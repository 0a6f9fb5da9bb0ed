/*
 * Lists the sports an upload can name, each carrying the lowercase string sent for it, so the
 * virtual kinds send virtualride and virtualrun.
 */
package com.teldarix.stravazpot.upload.model;

/**
 * Sport of an uploaded activity; toString is the value of the activity_type part.
 */
public enum ActivityKind {
    RIDE("ride"),
    RUN("run"),
    SWIM("swim"),
    WALK("walk"),
    HIKE("hike"),
    VIRTUAL_RIDE("virtualride"),
    VIRTUAL_RUN("virtualrun"),
    WORKOUT("workout");

    private String rawValue;

    ActivityKind(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
