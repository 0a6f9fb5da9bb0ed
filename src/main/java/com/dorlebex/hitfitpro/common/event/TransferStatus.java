/*
 * Mutable pair of a transfer state, starting at STOP, and an int progress starting at 0; the
 * setters apply no range checks.
 */
package com.dorlebex.hitfitpro.common.event;

public class TransferStatus {
    TransferState state = TransferState.STOP;
    int progress = 0;

    public TransferState getState() {
        return state;
    }

    public void setState(TransferState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
