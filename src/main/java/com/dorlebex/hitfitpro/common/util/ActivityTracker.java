/*
 * Tracks activity pauses and resumes, and starts a watch data sync when the user comes back to the
 * app after being away. Each pause schedules a flag on the main looper after one second. A resume
 * within that second cancels the flag, so switching between activities does nothing. A longer
 * absence sets needSync, and the next resume then syncs if the device is connected. The counts and
 * activity names are only logged.
 */
package com.dorlebex.hitfitpro.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.device.DeviceManager;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;

    public static ActivityTracker getInstance() {
        if (instance == null) instance = new ActivityTracker();
        return instance;
    }

    int resumedCount = 0;
    int pausedCount = 0;
    String resumedActivityName;
    String pausedActivityName;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * Bound to the main looper, so the delayed flag runs on the same thread as the lifecycle
     * callbacks. Those callbacks read and write needSync without locking.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("acmefit1", "onActivityStarted: " + activity.getLocalClassName());
    }

    boolean needSync;
    @Override
    public void onActivityResumed(Activity activity) {
        // Cancels the flag the previous pause scheduled, so moving from one activity to another
        // within a second never counts as leaving the app.
        handler.removeCallbacks(syncFlagRunnable);
        resumedCount++;
        resumedActivityName = activity.getLocalClassName();

        if (needSync) {
            // Cleared before the sync starts, so a sync that fails is not retried on every later
            // resume.
            needSync = false;
            try {
                if (DeviceManager.getInstance().isConnected()) {
                    WatchManager.getInstance().syncData(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("acmefit1", "onActivityResumed: SyncData");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        handler.removeCallbacks(syncFlagRunnable);
        // Removing any pending flag first keeps only one scheduled. The flag is set only if no
        // resume arrives within 1000 ms.
        handler.postDelayed(syncFlagRunnable, 1000);

        pausedCount++;
        pausedActivityName = activity.getLocalClassName();
        if (pausedCount == resumedCount) {
            Log.d("acmefit1", "onActivityPaused: stop==resumed " + pausedCount + " " + resumedCount);
        } else {
            Log.d("acmefit1", "onActivityPaused: stop!=resumed " + pausedCount + " " + resumedCount);
        }
        Log.d("acmefit1", "onActivityPaused: " + activity.getLocalClassName() + " " + resumedActivityName);
    }

    Runnable syncFlagRunnable = new Runnable() {
        @Override
        public void run() {
            needSync = true;
        }
    };

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("acmefit1", "onActivityStopped: " + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.d("acmefit1", "onActivitySaveInstanceState: ");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
