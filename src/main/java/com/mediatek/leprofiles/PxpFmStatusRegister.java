/*
 * Lazily created singleton holding one status value and a list of listeners; a call that changes
 * the value notifies every listener on the caller's thread.
 */
package com.mediatek.leprofiles;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the find-me status of the remote device: 0 unknown, 1 not alerting, 2 alerting (set by
 * LocalBluetoothLEManager.findTargetDevice), and tells the registered listeners of each change.
 */
public class PxpFmStatusRegister {

    private static PxpFmStatusRegister instance;

    /**
     * Copy-on-write, so a listener can register while a notification loop runs.
     */
    private final List<PxpFmStatusChangeListener> listeners =
            new CopyOnWriteArrayList<PxpFmStatusChangeListener>();
    /**
     * Volatile, so readers on other threads see the latest value.
     */
    private volatile int findMeStatus = 0;

    private PxpFmStatusRegister() {
    }

    public static synchronized PxpFmStatusRegister getInstance() {
        if (instance == null) {
            instance = new PxpFmStatusRegister();
        }
        return instance;
    }

    public int getFindMeStatus() {
        return findMeStatus;
    }

    public void setFindMeStatus(int status) {
        // Setting the same value again notifies nobody.
        if (findMeStatus == status) {
            return;
        }
        findMeStatus = status;
        for (PxpFmStatusChangeListener listener : listeners) {
            listener.onStatusChange();
        }
    }

    /**
     * A listener registered twice is still called only once per change.
     */
    public void registerFmListener(PxpFmStatusChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
