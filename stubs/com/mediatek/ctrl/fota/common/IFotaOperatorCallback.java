// Stand-in part of the watch-link SDK (com.mediatek.ctrl.fota.common), which no registry serves:
// what FotaOperator reports while it sends a firmware file to the watch.
package com.mediatek.ctrl.fota.common;

public interface IFotaOperatorCallback {

    /** Percent of the file handed to the watch, 0..100; 100 means the transfer is complete. */
    void onProgress(int progress);

    /** A transfer failed; the text says why. */
    void onStatus(String status);
}
