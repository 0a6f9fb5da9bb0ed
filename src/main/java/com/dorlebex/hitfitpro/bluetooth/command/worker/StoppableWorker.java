/*
 * Stopping a worker wakes any thread waiting on its thread object, clears the running state and
 * empties the callback list. A second stop does nothing, because thread is then null.
 */
package com.dorlebex.hitfitpro.bluetooth.command.worker;

import com.dorlebex.hitfitpro.data.dial.LockedLinkedList;

public class StoppableWorker {

    private LockedLinkedList callback;
    private Thread thread;
    private boolean running;


    private void notifyFinished() {
        if (callback != null) {
            callback.clear();
        }
    }

    /**
     * 停止工作线程
     */
    public void stop() {
        if (thread != null) {
            // notifyAll can only be called while holding the monitor of the object it is called
            // on.
            synchronized (thread) {
                thread.notifyAll();
            }
            running = false;
            thread = null;
            notifyFinished();
        }
    }
}
