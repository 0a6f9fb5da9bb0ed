/*
 * Callback for parsed pedometer totals and sleep periods received from the remote device.
 */
package com.mediatek.leprofiles.pdms;

/**
 * Receives the pedometer service's notifications parsed by PedometerClient.
 */
public interface PDMSListener {

    void onPedometerNotify(int steps, int calories, int distance);

    /** Sleep period in epoch milliseconds; mode 1 in bed, 2 asleep. */
    void onSleepNotify(long startTime, long endTime, int mode);
}
