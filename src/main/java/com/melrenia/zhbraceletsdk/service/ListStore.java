/*
 * Fans parsed bracelet events out to listeners. Each method loops over the list it is given and
 * calls the one matching callback, passing the value unchanged with no null check. It keeps no
 * list of its own, so the caller owns registration and the lists' contents.
 */
package com.melrenia.zhbraceletsdk.service;

import com.melrenia.zhbraceletsdk.a.OffBpRecord;
import com.melrenia.zhbraceletsdk.listener.DataListener;
import com.melrenia.zhbraceletsdk.listener.DataRecord;
import com.melrenia.zhbraceletsdk.model.DailySleepSummary;
import com.melrenia.zhbraceletsdk.model.DeviceInfo;
import com.melrenia.zhbraceletsdk.model.HeartRateData;
import com.melrenia.zhbraceletsdk.model.ScreenInfo;
import com.melrenia.zhbraceletsdk.model.SleepData;
import com.melrenia.zhbraceletsdk.model.SportData;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each parsed event to every registered listener, in registration order.
 */
class ListStore {

    /**
     * The loop runs on the calling thread; a callback that throws ends the loop, so later
     * listeners miss that event.
     */
    static void notifyConnected(ArrayList<DataRecord> records) {
        // A callback that adds or removes a listener while this ArrayList is being iterated makes
        // the loop throw ConcurrentModificationException, so change the list outside these calls.
        for (DataRecord record : records) {
            record.onConnected();
        }
    }

    static void notifyDisconnected(ArrayList<DataRecord> records) {
        for (DataRecord record : records) {
            record.onDisconnected();
        }
    }

    static void notifySportData(ArrayList<DataListener> listeners, SportData sportData) {
        for (DataListener listener : listeners) {
            listener.onResponseSportData(sportData);
        }
    }

    static void notifySleepData(ArrayList<DataListener> listeners, SleepData sleepData) {
        for (DataListener listener : listeners) {
            listener.onResponseSleepData(sleepData);
        }
    }

    static void notifyDeviceInfo(ArrayList<DataListener> listeners, DeviceInfo deviceInfo) {
        for (DataListener listener : listeners) {
            listener.onResponseDeviceInfo(deviceInfo);
        }
    }

    // Only a passed check is reported; a failed one leaves the listeners waiting.
    static void notifyDeviceCheck(ArrayList<DataListener> listeners, boolean passed) {
        if (!passed) {
            return;
        }
        for (DataListener listener : listeners) {
            listener.onDeviceReady();
        }
    }

    static void notifyDailySummary(ArrayList<DataListener> listeners, DailySleepSummary summary) {
        for (DataListener listener : listeners) {
            listener.onResponseDailySleepSummary(summary);
        }
    }

    static void notifyHeartRate(ArrayList<DataListener> listeners, HeartRateData heartRateData) {
        for (DataListener listener : listeners) {
            listener.onResponseHeartRateData(heartRateData);
        }
    }

    static void notifyScreenInfo(ArrayList<DataListener> listeners, ScreenInfo screenInfo) {
        for (DataListener listener : listeners) {
            listener.onResponseScreenInfo(screenInfo);
        }
    }

    /**
     * Every listener gets the same list object, so a listener that changes it changes what later
     * listeners see.
     */
    static void notifyOfflineBloodPressure(ArrayList<DataListener> listeners, List<OffBpRecord> records) {
        for (DataListener listener : listeners) {
            listener.onResponseOffBpList(records);
        }
    }

    static void notifySyncComplete(ArrayList<DataListener> listeners) {
        for (DataListener listener : listeners) {
            listener.onSyncComplete();
        }
    }

    static void notifyCallRejected(ArrayList<DataListener> listeners) {
        for (DataListener listener : listeners) {
            listener.onCallRejected();
        }
    }

    /**
     * A take-photo event reaches listeners through onCountChanged.
     */
    static void notifyTakePhoto(ArrayList<DataListener> listeners) {
        for (DataListener listener : listeners) {
            listener.onCountChanged();
        }
    }

    static void notifyFindPhone(ArrayList<DataListener> listeners) {
        for (DataListener listener : listeners) {
            listener.onFindPhone();
        }
    }

    /**
     * percent is passed on as given; nothing here clamps or checks it.
     */
    static void notifyTransferProgress(ArrayList<DataListener> listeners, float percent) {
        for (DataListener listener : listeners) {
            listener.onTransferProgress(percent);
        }
    }

    static void notifyTransferResult(ArrayList<DataListener> listeners, boolean success) {
        for (DataListener listener : listeners) {
            listener.onTransferResult(success);
        }
    }
}
