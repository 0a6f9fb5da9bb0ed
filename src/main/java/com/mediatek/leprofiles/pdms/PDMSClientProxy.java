/*
 * Singleton facade over the pedometer client. The first getInstance call creates it, and its
 * constructor obtains the PedometerClient singleton, which registers the pedometer profile. Each
 * public method forwards to that client unchanged, and the class also holds the shared notify
 * interval that PedometerClient clamps and writes to the device.
 */
package com.mediatek.leprofiles.pdms;

/**
 * Public entry point to the pedometer client. Applications use this proxy
 * instead of accessing the client directly.
 */

public class PDMSClientProxy {

    private PedometerClient mClient = null;
    private static PDMSClientProxy mClientProxy = null;

    public static final int SLEEP_MODE_INBED = 1;
    public static final int SLEEP_MODE_ASLEEP = 2;

    /**
     * Read and rewritten by PedometerClient, which clamps it to 1..60 before sending it as one
     * byte; it starts at 10.
     */
    public static int sPDMS_notify_interval = 10;

    public static PDMSClientProxy getInstance() {
        if (mClientProxy == null) {
            mClientProxy = new PDMSClientProxy();
        }
        return mClientProxy;
    }

    private PDMSClientProxy() {
        mClient = PedometerClient.getInstance();
    }

    public void updateNotifyInterval(int interval) {
        if (mClient != null) {
            mClient.updateNotifyInterval(interval);
        }
    }

    public void registerPDMSListener(PDMSListener listener) {
        if (mClient != null) {
            mClient.registerPDMSListener(listener);
        }
    }

    public void unregisterPDMSListener() {
        if (mClient != null) {
            mClient.unregisterPDMSListener();
        }
    }

    public void stopNotify() {
        if (mClient != null) {
            mClient.stopNotify();
        }
    }
}
