package com.mediatek.leprofiles.fmppxp;

/**
 * Told the result of a proximity threshold calibration.
 */
public interface CalibrateListener {

    /** threshold is the alert RSSI threshold in force after the calibration. */
    void onCalibrated(boolean success, int threshold);
}
