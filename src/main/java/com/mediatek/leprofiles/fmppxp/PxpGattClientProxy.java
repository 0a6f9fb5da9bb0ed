/*
 * Thin front for PxpController: each public method passes its arguments unchanged to the
 * controller instance that was obtained with the first Context given to getInstance. Every call is
 * dropped when that controller is null.
 */
package com.mediatek.leprofiles.fmppxp;

import android.content.Context;

public class PxpGattClientProxy {

    private static PxpGattClientProxy instance = null;

    private PxpController pxpController = null;

    private PxpGattClientProxy(Context context) {
        pxpController = PxpController.getInstance(context);
    }

    /**
     * Later calls return the first instance and ignore their context, so the controller stays tied
     * to the first context.
     */
    public static final PxpGattClientProxy getInstance(Context context) {
        if (instance == null) {
            instance = new PxpGattClientProxy(context);
        }
        return instance;
    }

    public void calibrateAlertThreshold(CalibrateListener listener, long target) {
        if (pxpController != null) {
            pxpController.calibrateAlertThreshold(listener, target);
        }
    }

    public void rangeAlertNotifyUxAndInformRemote(int whereLost) {
        if (pxpController != null) {
            pxpController.rangeAlertNotifyUxAndInformRemote(whereLost);
        }
    }

    public void setCustomerPxpEventProcessor(PxpEventProcessor processor) {
        if (pxpController != null) {
            pxpController.setCustomerPxpEventProcessor(processor);
        }
    }

    /**
     * All seven values go to the controller in the same order with no checks here, so any
     * validation happens in PxpController.
     */
    public void setPxpParameters(boolean enableLinkCare, boolean setFallThrehold, int thresholdTmp, int tempSuperise, boolean enableIASLeaveAllert, int lossTimeUXThreshold, int lossTimeWriteCommand) {
        if (pxpController != null) {
            pxpController.setPxpParameters(enableLinkCare, setFallThrehold, thresholdTmp, tempSuperise, enableIASLeaveAllert, lossTimeUXThreshold, lossTimeWriteCommand);
        }
    }

    /**
     * The RSSI smoothing parameters go through unchanged, with no range checks at this level.
     */
    public void setRssiPolisherParameters(int polisherKMaxSize, int polisherKSkipRatio, float polisherKFactorLpf) {
        if (pxpController != null) {
            pxpController.setRssiPolisherParameters(polisherKMaxSize, polisherKSkipRatio, polisherKFactorLpf);
        }
    }

    public void stopRemoteAlert() {
        if (pxpController != null) {
            pxpController.stopRemoteAlert();
        }
    }
}
