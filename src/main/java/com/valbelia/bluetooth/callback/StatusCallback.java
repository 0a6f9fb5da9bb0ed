/*
 * Declares a single yes-or-no completion callback for requests that carry no watch packet.
 */
package com.valbelia.bluetooth.callback;

/**
 * Told whether a request that is not a watch packet went through.
 */
public interface StatusCallback {
    void onStatus(boolean success);
}
