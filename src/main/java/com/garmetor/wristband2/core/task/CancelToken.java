/*
 * A one-way flag: once cancel has been called, isCancelled stays true, and because the field is
 * volatile, other threads see the change.
 */
package com.garmetor.wristband2.core.task;

/**
 * Lets the owner of a command stop it while it waits to be sent or acknowledged.
 */
public class CancelToken {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
