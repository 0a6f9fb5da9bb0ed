/*
 * Callback through which a heart rate reading reaches its single consumer.
 */
package com.mediatek.leprofiles.hr;

/**
 * Receives the heart rate the remote device measured, in beats per minute.
 */
public interface HRListener {

    void onHeartRateNotify(int heartRate);
}
