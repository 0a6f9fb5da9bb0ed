/*
 * Watches the system time. It registers a TimeChangeReceiver for time-set and time-zone
 * broadcasts, and uses a daemon Timer to fire a DstTimerTask at the next transition of the default
 * zone. Both paths report to the listener.
 */
package com.mediatek.leprofiles.tip;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import org.joda.time.DateTimeZone;

import java.util.Timer;
import java.util.TimeZone;

/**
 * Watches the system time: a time set or time zone change comes through TimeChangeReceiver, and a
 * DstTimerTask fires at the next daylight saving transition of the default zone. Both tell the
 * listener.
 */
class TimeChangeObserver {

    final TimeChangeListener listener;
    /**
     * Daemon thread, so a pending DST task never keeps the process alive.
     */
    private final Timer timer = new Timer("DstTimer", true);
    private DstTimerTask dstTask;

    TimeChangeObserver(Context context, TimeChangeListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        context.registerReceiver(new TimeChangeReceiver(this), filter);
        scheduleDstTimer();
    }

    synchronized void cancelDstTimer() {
        if (dstTask != null) {
            dstTask.cancel();
            dstTask = null;
        }
    }

    /** Zones without transitions get no timer. */
    synchronized void scheduleDstTimer() {
        // Joda-Time's nextTransition returns its argument when the zone has no later transition,
        // which fails the check below.
        long now = System.currentTimeMillis();
        long next = DateTimeZone.forTimeZone(TimeZone.getDefault()).nextTransition(now);
        if (next <= now) {
            return;
        }
        // Overwrites dstTask without cancelling it, so rescheduling needs cancelDstTimer first.
        dstTask = new DstTimerTask(this);
        // Delay is the remaining time to the transition, in milliseconds.
        timer.schedule(dstTask, next - now);
        Log.d("DefaultTimeChangeObserver", "next DST transition in " + (next - now) + " ms");
    }
}
