/*
 * One instance shared by the screens, so a screen that sets its listener takes the ticks over from
 * the previous one. tick reschedules itself while running. startTimer, stopTimer and setHandler
 * each remove the pending tick first, so at most one is ever queued.
 */
package com.dorlebex.hitfitpro.fota.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts the seconds a watch connection of the update takes: once started, the progress listener
 * hears 1, 2, 3... every second until stopTimer. The ticks run on the handler a screen set, else
 * on the main thread.
 */
public class FotaManager {

    private static final long TICK = 1000;
    private static FotaManager instance;

    private Handler handler;
    private ProgressListener progressListener;
    private int seconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            // Rescheduled before the listener runs, so a stopTimer called from onProgress removes
            // this new post and counting stops there.
            handler.postDelayed(this, TICK);
            if (progressListener != null) {
                progressListener.onProgress(seconds);
            }
        }
    };

    public interface ProgressListener {
        void onProgress(int progress);
    }

    private FotaManager() {
    }

    public static synchronized FotaManager getInstance() {
        if (instance == null) {
            instance = new FotaManager();
        }
        return instance;
    }

    /**
     * A running timer moves to the new handler.
     */
    public void setHandler(Handler handler) {
        if (this.handler != null) {
            this.handler.removeCallbacks(tick);
        }
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        if (running) {
            // The moved tick waits a full second, and seconds keeps its count, so the next call
            // reports seconds + 1.
            this.handler.postDelayed(tick, TICK);
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void startTimer() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        seconds = 0;
        running = true;
        // Removing first stops a second startTimer from queuing another tick, which would count
        // twice per second.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK);
    }

    public void stopTimer() {
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
        running = false;
        seconds = 0;
    }
}
