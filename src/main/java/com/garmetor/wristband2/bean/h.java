/*
 * Wraps the version string and the feature mask from the configuration report. Each capability
 * getter tests one bit of the mask and ignores the others, so a mask of 0x21 reports mail and long
 * messages and nothing else.
 */
package com.garmetor.wristband2.bean;

/**
 * The firmware version and the features it supports, one bit each.
 */
public class h {
    /**
     * Bit positions in the feature mask, counted from the least significant bit.
     */
    private static final int MAIL = 1;
    private static final int MORE_APPS = 1 << 1;
    private static final int STEPS_ONLY = 1 << 2;
    private static final int SOCIAL_APPS = 1 << 3;
    private static final int FIRMWARE_UPGRADE = 1 << 4;
    private static final int LONG_MESSAGES = 1 << 5;

    private final String version;
    private final int features;

    /**
     * The configuration report's fromBytes fills both values, and the bean keeps them as given.
     */
    public h(String version, int features) {
        this.version = version;
        this.features = features;
    }

    // The firmware version number, e.g. "102003".
    public String a() {
        return version;
    }

    // Notifications from mail apps.
    public boolean i() {
        return (features & MAIL) != 0;
    }

    // Notifications from Pinterest and Viber.
    public boolean j() {
        return (features & MORE_APPS) != 0;
    }

    // Step samples carry steps only; the app leaves their distance and calories at 0.
    public boolean k() {
        return (features & STEPS_ONLY) != 0;
    }

    // Notifications from Telegram, Line, Instagram, Twitter and KakaoTalk.
    public boolean l() {
        return (features & SOCIAL_APPS) != 0;
    }

    // The firmware can be upgraded from the app.
    public boolean m() {
        return (features & FIRMWARE_UPGRADE) != 0;
    }

    // Messages may use the long layout (title up to 64 bytes).
    public boolean isLongMessageEnabled() {
        return (features & LONG_MESSAGES) != 0;
    }
}
