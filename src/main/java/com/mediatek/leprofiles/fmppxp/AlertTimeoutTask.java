/*
 * Timer task that DefaultAlerter schedules to stop its ring and vibration once the alert timeout
 * passes.
 */
package com.mediatek.leprofiles.fmppxp;

import android.util.Log;

import java.util.TimerTask;

class AlertTimeoutTask extends TimerTask {

    final DefaultAlerter alerter;

    AlertTimeoutTask(DefaultAlerter alerter) {
        this.alerter = alerter;
    }

    @Override
    public void run() {
        Log.e("DefaultAlerter", "TimeTask timeout, stop MediaPlayer");
        alerter.stopRingAndVib();
    }
}
