package com.dorlebex.hitfitpro;

/**
 * Build constants of the app.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dorlebex.hitfitpro";
}
