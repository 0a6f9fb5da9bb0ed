/*
 * Proximity monitor for one connected remote. GATT callbacks are posted to a main-looper Handler,
 * so connect, disconnect, RSSI handling and polling all run on one thread and share the connection
 * and smoothing state. On discovery, onConnected arms the remote's Link Loss level, resets the
 * smoothing and starts a poll that requests the RSSI every second. Each result passes through a
 * skip filter, a moving mean and a low-pass step, then a hysteresis check that raises or clears
 * the range alert. A disconnect stops polling and schedules a link loss report, which a reconnect
 * within the timeout cancels.
 */
package com.mediatek.leprofiles.fmppxp;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mediatek.leprofiles.BleGattUuid;
import com.mediatek.wearableProfiles.WearableClientProfile;
import com.mediatek.wearableProfiles.WearableClientProfileManager;

import java.util.LinkedList;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Proximity monitor: while connected it polls the remote RSSI, smooths it, and raises a range
 * alert (to the event processor and as an Immediate Alert on the remote) when it falls below the
 * low threshold, clearing it above the high threshold. It also arms the remote's Link Loss alert
 * and reports a link loss that outlasts the link loss timeout.
 */
class PxpController {

    /**
     * Delay between RSSI read requests.
     */
    private static final long RSSI_POLL_MS = 1000;
    private static PxpController instance;

    /**
     * Bound to the main looper; every state change of this class is posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null while disconnected; the poll and the RSSI handling both stop on null.
     */
    private BluetoothGatt gatt;
    /**
     * Null when the remote lacks Immediate Alert; writes then only log a warning.
     */
    private BluetoothGattCharacteristic immediateAlert;
    private PxpEventProcessor processor;

    /**
     * Range alerts stay off until setPxpParameters enables them; smoothing runs either way.
     */
    private boolean alertEnabled = false;
    private boolean notifyUxEnabled = true;
    /**
     * Hysteresis pair: the alert rises below -90 and clears only above -75.
     */
    private int rssiLowThreshold = -90;
    private int rssiHighThreshold = -75;
    private boolean linkLossEnabled = true;
    /**
     * Starting value of polishedRssi at every connect.
     */
    private int defaultRssi = -60;
    /**
     * Delay after a disconnect before the link loss is reported.
     */
    private int linkLossTimeoutMs = 5000;

    /**
     * Window size, one-in-N skip ratio and low-pass factor of the RSSI smoothing.
     */
    private int polisherMaxSize = 5;
    private int polisherSkipRatio = 1;
    private float polisherFactor = 0.5f;
    /**
     * The most recent used samples, at most polisherMaxSize of them.
     */
    private final LinkedList<Integer> samples = new LinkedList<Integer>();
    /**
     * Counts every successful RSSI result, skipped ones included, to pick one in
     * polisherSkipRatio.
     */
    private int sampleCount;
    private float polishedRssi;
    private boolean inRangeAlert;

    private final Runnable pollRssi = new Runnable() {
        @Override
        public void run() {
            // Once gatt is null the runnable is not re-posted, which ends the poll chain.
            BluetoothGatt current = gatt;
            if (current != null) {
                current.readRemoteRssi();
                // Re-posted after each request, not after its result, so the period is fixed
                // whatever the reply time.
                handler.postDelayed(this, RSSI_POLL_MS);
            }
        }
    };

    private final Runnable reportLinkLoss = new Runnable() {
        @Override
        public void run() {
            // Runs only if no reconnect removed it during the timeout.
            if (notifyUxEnabled && processor != null) {
                processor.onLinkLost();
            }
        }
    };

    private PxpController() {
        WearableClientProfile profile = new WearableClientProfile() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // Posted so disconnect handling runs on the handler thread together with the other
                // state changes.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDisconnected();
                        }
                    });
                }
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt g, int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onConnected(g);
                    }
                });
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt g, final int rssi, int status) {
                // Failed RSSI reads are dropped; a successful value is posted to the handler
                // thread.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRssi(rssi);
                        }
                    });
                }
            }
        };
        // The profile is registered with the Alert Level UUID.
        TreeSet<UUID> uuids = new TreeSet<UUID>();
        uuids.add(BleGattUuid.Char.ALERT_LEVEL);
        profile.addUuids(uuids);
        WearableClientProfileManager.getWearableClientProfileManager()
                .registerWearableClientProfile(profile, null);
    }

    /**
     * Synchronized lazy creation, so the profile is registered only once.
     */
    static synchronized PxpController getInstance(Context context) {
        if (instance == null) {
            instance = new PxpController();
        }
        return instance;
    }

    private void onConnected(BluetoothGatt g) {
        // Cancelling the pending report means a reconnect within linkLossTimeoutMs never reports a
        // link loss; removing the poll prevents two poll chains.
        handler.removeCallbacks(reportLinkLoss);
        handler.removeCallbacks(pollRssi);
        gatt = g;
        BluetoothGattService alertService = g.getService(BleGattUuid.Service.IMMEDIATE_ALERT);
        immediateAlert = alertService == null ? null
                : alertService.getCharacteristic(BleGattUuid.Char.ALERT_LEVEL);
        BluetoothGattService lossService = g.getService(BleGattUuid.Service.LINK_LOSS);
        if (lossService != null) {
            // The remote's Link Loss level is set to 2 when link loss alerts are on and 0 when
            // off; a missing characteristic only logs.
            TargetFinder.writeAlertLevel(g, lossService.getCharacteristic(BleGattUuid.Char.ALERT_LEVEL),
                    linkLossEnabled ? 2 : 0);
        }
        // Smoothing restarts per connection, so samples from an earlier link never mix in.
        samples.clear();
        sampleCount = 0;
        polishedRssi = defaultRssi;
        inRangeAlert = false;
        // The first RSSI read is requested right away.
        handler.post(pollRssi);
    }

    private void onDisconnected() {
        // Ignores a second disconnect, so the link loss report is never scheduled twice.
        if (gatt == null) {
            return;
        }
        gatt = null;
        immediateAlert = null;
        handler.removeCallbacks(pollRssi);
        if (linkLossEnabled) {
            handler.postDelayed(reportLinkLoss, linkLossTimeoutMs);
        }
    }

    /** Uses one sample in polisherSkipRatio; the mean of the last ones is low-pass filtered. */
    private void onRssi(int rssi) {
        // Short-circuit means sampleCount only advances while connected; with skip ratio 2, counts
        // 0 and 2 are used and 1 is skipped. max(1, ...) keeps the modulo valid for zero or
        // negative ratios.
        if (gatt == null || sampleCount++ % Math.max(1, polisherSkipRatio) != 0) {
            return;
        }
        samples.add(rssi);
        // At least the newest sample is always kept, even for a size below 1.
        while (samples.size() > Math.max(1, polisherMaxSize)) {
            samples.removeFirst();
        }
        // Arithmetic mean of the window: samples -70 and -80 give -75.
        float mean = 0;
        for (int sample : samples) {
            mean += sample;
        }
        mean /= samples.size();
        // Low-pass step: with polished -60, mean -80 and factor 0.5, the result is -70.
        polishedRssi += polisherFactor * (mean - polishedRssi);
        // Smoothing has already run, so calibration sees a current value even with alerts off.
        if (!alertEnabled) {
            return;
        }
        // With low -90 and high -75: -91 raises the alert, -80 keeps it, and -74 clears it; each
        // change is reported once.
        if (!inRangeAlert && polishedRssi < rssiLowThreshold) {
            inRangeAlert = true;
            rangeAlertNotifyUxAndInformRemote(1);
        } else if (inRangeAlert && polishedRssi > rssiHighThreshold) {
            inRangeAlert = false;
            rangeAlertNotifyUxAndInformRemote(0);
        }
    }

    /** Takes the current smoothed RSSI, capped at maxThreshold, as the new alert threshold. */
    void calibrateAlertThreshold(final CalibrateListener listener, final long maxThreshold) {
        // Posted so the threshold change reads and writes state on the handler thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without a link or any sample, calibration fails and reports the unchanged low
                // threshold.
                if (gatt == null || samples.isEmpty()) {
                    listener.onCalibrated(false, rssiLowThreshold);
                    return;
                }
                // maxThreshold caps the result, and the cast truncates toward zero: smoothed -72.6
                // with cap -80 gives -80, and -85.4 gives -85.
                rssiLowThreshold = (int) Math.min(polishedRssi, maxThreshold);
                // Keeps the high threshold above the low one: low -70 with high -75 moves high to
                // -69.
                rssiHighThreshold = Math.max(rssiHighThreshold, rssiLowThreshold + 1);
                listener.onCalibrated(true, rssiLowThreshold);
            }
        });
    }

    /** whereLost 1 raises the range alert, 0 clears it. */
    void rangeAlertNotifyUxAndInformRemote(int whereLost) {
        // The processor is told only when UX notification is on; the remote is written either way,
        // level 2 on loss and 0 on return.
        if (notifyUxEnabled && processor != null) {
            processor.onRangeAlert(whereLost);
        }
        TargetFinder.writeAlertLevel(gatt, immediateAlert, whereLost != 0 ? 2 : 0);
    }

    void setCustomerPxpEventProcessor(PxpEventProcessor eventProcessor) {
        processor = eventProcessor;
    }

    /**
     * Thresholds and flags apply to the next RSSI decision; the default RSSI and the link loss
     * flag apply at the next connect, and the timeout at the next disconnect.
     */
    void setPxpParameters(boolean isPxpAlertEnable, boolean isNotifyUxEnable, int rssiLow,
            int rssiHigh, boolean linkLossAlertEnable, int linkLossDefaultRssi, int linkLossTimeout) {
        alertEnabled = isPxpAlertEnable;
        notifyUxEnabled = isNotifyUxEnable;
        rssiLowThreshold = rssiLow;
        rssiHighThreshold = rssiHigh;
        linkLossEnabled = linkLossAlertEnable;
        defaultRssi = linkLossDefaultRssi;
        linkLossTimeoutMs = linkLossTimeout;
    }

    /**
     * maxSize and skipRatio below 1 act as 1 in onRssi.
     */
    void setRssiPolisherParameters(int maxSize, int skipRatio, float factor) {
        polisherMaxSize = maxSize;
        polisherSkipRatio = skipRatio;
        polisherFactor = factor;
    }

    /**
     * Clearing the flag lets a later drop below the low threshold raise the alert again; the
     * processor is not told.
     */
    void stopRemoteAlert() {
        inRangeAlert = false;
        TargetFinder.writeAlertLevel(gatt, immediateAlert, 0);
    }
}
