/*
 * onFinished and onError are the two ends of an install; onError carries message text.
 */
package com.dorlebex.hitfitpro.fota.callback;

/**
 * The install of a downloaded package on the watch.
 */
public interface FotaUpdateCallback {

    void onStart();

    /**
     * Percent of the package the watch has, 0..100.
     */
    void onProgress(int progress);

    void onFinished();

    void onError(String msg);
}
