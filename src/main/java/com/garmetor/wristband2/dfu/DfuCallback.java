/*
 * Receives the steps, progress and final outcome of a file transfer to the wristband.
 */
package com.garmetor.wristband2.dfu;

/**
 * Progress of a file transfer to the wristband, called on the main thread. Modes:
 * {@link DfuManager#MODE_ENTER}, {@link DfuManager#MODE_VERIFY}, {@link DfuManager#MODE_LEAVE},
 * {@link DfuManager#MODE_TRANSFER}.
 */
public interface DfuCallback {

    // A step finished, successfully or not.
    void onStateChanged(int mode, boolean result);

    /**
     * Reports how far the transfer has come, as a percentage.
     */
    void onProgressChanged(int percent);

    void onSuccess();

    /**
     * The step that failed and the wristband's error code, or {@link Integer#MAX_VALUE} when the
     * link failed or timed out.
     */
    void onError(int errorMode, int errorCode);
}
