/*
 * onFinished comes at most once per transfer, and no onProgress follows it. GATT-driven calls run
 * on BluetoothLeService's handler; early startTransfer failures run on the caller's thread.
 */
package com.dorlebex.hitfitpro.fota.ble;

/**
 * What FotaTransferManager reports while it sends a package to the watch.
 */
public class TransferCallbacks {

    public interface TransferListener {

        /**
         * progress of total bytes are with the watch.
         */
        void onProgress(int total, int progress);

        /**
         * 0 once the watch took and installed the package; otherwise one of the
         * FotaTransferManager.STATE_* failures or the watch's own non-zero status.
         */
        void onFinished(int state);
    }
}
