/*
 * Holds two ints fixed at construction; both fields are private, and nothing in this class reads
 * or changes them.
 */
package com.dorlebex.hitfitpro.main.sidepage.event;

/**
 * Event with the watch's firmware version and battery level, posted when its device info arrives;
 * stored as given, with no getter.
 */
public class Span {
    private int version;
    private int battery;

    public Span(int version, int battery) {
        this.version = version;
        this.battery = battery;
    }
}
