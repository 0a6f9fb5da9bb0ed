/*
 * Creates the single WristbandManager on the first request and returns the same one afterwards;
 * the getter is synchronized so two threads cannot create two managers.
 */
package com.garmetor.wristband2;

/**
 * Holds the one wristband manager of the app.
 */
public class WristbandApplication {

    private static WristbandManager wristbandManager;

    public static synchronized WristbandManager getWristbandManager() {
        if (wristbandManager == null) {
            wristbandManager = new WristbandManager();
        }
        return wristbandManager;
    }
}
