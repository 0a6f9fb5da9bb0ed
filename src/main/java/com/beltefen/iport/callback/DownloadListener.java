/*
 * Callbacks for a download's start, byte progress, pause, error code and finished file.
 */
package com.beltefen.iport.callback;

import java.io.File;

public interface DownloadListener {
    void onStart();

    void onFinish(File file);

    void onError(int errorCode);

    void onProgress(long finishedLength, long totalLength);

    void onPause();
}
