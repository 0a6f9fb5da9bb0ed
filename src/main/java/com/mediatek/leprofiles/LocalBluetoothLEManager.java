package com.mediatek.leprofiles;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.mediatek.leprofiles.anp.AnpGattServerProxy;
import com.mediatek.leprofiles.bas.BasGattClientProxy;
import com.mediatek.leprofiles.bas.BatteryChangeListener;
import com.mediatek.leprofiles.fmppxp.CalibrateListener;
import com.mediatek.leprofiles.fmppxp.FmpGattClientProxy;
import com.mediatek.leprofiles.fmppxp.FmpGattServerProxy;
import com.mediatek.leprofiles.fmppxp.FmpServerAlerter;
import com.mediatek.leprofiles.fmppxp.PxpEventProcessor;
import com.mediatek.leprofiles.fmppxp.PxpGattClientProxy;
import com.mediatek.leprofiles.hr.HRListener;
import com.mediatek.leprofiles.hr.HeartRateClientProxy;
import com.mediatek.leprofiles.pdms.PDMSClientProxy;
import com.mediatek.leprofiles.pdms.PDMSListener;
import com.mediatek.leprofiles.timeformat.TimeFormatProxy;
import com.mediatek.leprofiles.tip.CtsGattServerProxy;

import java.util.ArrayList;

/**
 * Process-wide singleton that owns the BLE profile proxies selected by the bit mask given to init,
 * and the hub that starts and stops the GATT servers with the Bluetooth state.
 */
public class LocalBluetoothLEManager {
    private static LocalBluetoothLEManager sInstance;
    private Context mContext;
    private static final String TAG = "[refactorPxp][LocalBluetoothLEManager]";

    private PxpGattClientProxy pxpGattClientProxy = null;
    private FmpGattClientProxy fmpGattClientProxy = null;

    LeServer fmpGattServer = null;
    LeServer ctsGattServer = null;
    LeServer anpGattServer = null;
    LeServer timeFormatServer = null;

    private BasGattClientProxy basGattClientProxy = null;
    LeServerHub leServerHub = null;
    private Thread initThread = null;

    ArrayList<LeServer> customizedLeServers = null;

    private HeartRateClientProxy heartRateClientProxy = null;

    private PDMSClientProxy pdmsClientProxy = null;

    private LocalBluetoothLEManager() {
    }

    /**
     * Each bit of supportedProfiles enables one proxy; a zero mask creates no proxy but still
     * starts the init thread, which then hands an empty server list to the hub.
     */
    private void initFramework(Context context, int supportedProfiles) {
        Log.d(TAG, "[initFwk] mIsFwkInited is false, do init action: "
                + supportedProfiles);
        // FMP server
        if ((supportedProfiles & 0x2) > 0) {
            fmpGattServer = FmpGattServerProxy.getInstance(context);
        }
        // CTS server
        if ((supportedProfiles & 0x10) > 0) {
            ctsGattServer = CtsGattServerProxy.getInstance(context);
        }
        // ANP server
        if ((supportedProfiles & 0x20) > 0) {
            anpGattServer = AnpGattServerProxy.getInstance(context);
        }
        // time format server
        if ((supportedProfiles & 0x100) > 0) {
            timeFormatServer = TimeFormatProxy.getInstance(context);
        }
        // start init thread
        initThread = new ManagerInitThread(this, context);
        initThread.start();
        // PXP client
        if ((supportedProfiles & 0x4) > 0) {
            pxpGattClientProxy = PxpGattClientProxy.getInstance(context);
        }
        // FMP client, also needed by the PXP client
        if (((supportedProfiles & 0x1) > 0)
                || ((supportedProfiles & 0x4) > 0)) {
            fmpGattClientProxy = FmpGattClientProxy.getInstance();
        }
        // BAS client
        if ((supportedProfiles & 0x8) > 0) {
            basGattClientProxy = BasGattClientProxy.getInstance();
        }

        // HR
        if ((supportedProfiles & 0x80) > 0) {
            heartRateClientProxy = HeartRateClientProxy.getInstance();
            Log.d(TAG, "[initFwk][Fit] HeartRateClientProxy: "
                            + heartRateClientProxy);
        }
        // PDMS
        if ((supportedProfiles & 0x40) > 0) {
            pdmsClientProxy = PDMSClientProxy.getInstance();
            Log.d(TAG, "[initFwk][Fit] PDMSClientProxy: " + pdmsClientProxy);
        }
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized LocalBluetoothLEManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalBluetoothLEManager();
        }
        return sInstance;
    }

    /**
     * Only takes effect if called before init, because the init thread reads this list once when
     * it builds the hub's servers. The list is stored by reference, not copied.
     */
    public void addCustomizedLeServers(
            final ArrayList<LeServer> customizedLeServers) {
        this.customizedLeServers = customizedLeServers;
    }

    /**
     * Calibrate alert threshold (platform API 18 and above)
     * 
     * @see CalibrateListener
     * @param listener
     *            {@link CalibrateListener}
     * @param calibratedMaxAlertThreshold
     *            the calibrated max alert threshold
     */
    public void calibrateAlertThreshold(
            final CalibrateListener listener,
            final long calibratedMaxAlertThreshold) {
        // Does nothing when the PXP bit was not set, or when init returned early below API 18 and
        // left the proxy null.
        if (pxpGattClientProxy != null && Build.VERSION.SDK_INT >= 18) {
            pxpGattClientProxy.calibrateAlertThreshold(listener,
                    calibratedMaxAlertThreshold);
        }
    }

    /**
     * Ask the FMP client to alert the target device and update the find-me status
     * 
     * @param alertLevel
     *            alert level value
     */
    public void findTargetDevice(final int alertLevel) {
        // With no FMP client (neither bit 0x1 nor 0x4) the find-me status is left unchanged.
        if (fmpGattClientProxy != null) {
            fmpGattClientProxy.findTarget(alertLevel);
            // Alert levels 1 and 2 set find-me status 2; any other level, such as 0, sets status
            // 1.
            if ((alertLevel == 2) || (alertLevel == 1)) {
                PxpFmStatusRegister.getInstance().setFindMeStatus(2);
            } else {
                PxpFmStatusRegister.getInstance().setFindMeStatus(1);
            }
        }
    }

    /**
     * BT BLE framework init
     * 
     * @param context
     *            the context
     * @param profiles
     *            bit mask of supported profiles
     */
    public void init(final Context context, final int profiles) {
        // The context is stored before the API check, so setCustomizedAlerter can still reach the
        // FMP server proxy below API 18.
        mContext = context;

        // Below API 18 no proxy, thread or hub is created, so every later call sees null proxies
        // and does nothing.
        if (Build.VERSION.SDK_INT < 18) {
            return;
        }

        Log.d(TAG, "supported profiles = " + profiles);

        initFramework(mContext, profiles);
    }

    /**
     * Notify a PXP range alert change to the UX and the remote device
     * 
     * @param alertLevel
     *            alert level value
     */
    public void notifyPxpAlertChanged(final int alertLevel) {
        if (pxpGattClientProxy != null && Build.VERSION.SDK_INT >= 18) {
            pxpGattClientProxy.rangeAlertNotifyUxAndInformRemote(alertLevel);
        }
    }

    /**
     * Notify bt BLE status change
     * 
     * @param isOn
     *            if bt is on
     */
    public void onBluetoothStatusChange(final boolean isOn) {
        if (Build.VERSION.SDK_INT < 18) {
            return;
        }

        if (isOn) {
            // The hub is assigned by the init thread, so a status change that arrives before that
            // thread runs is ignored.
            if (leServerHub != null) {
                leServerHub.start();
            }
        } else {
            if (leServerHub != null) {
                leServerHub.stop();
            }
        }
    }

    /**
     * Register a battery level change listener
     * 
     * @param listener
     *            a BatteryChangeListener instance
     */
    public void registerBatteryLevelListener(final BatteryChangeListener listener) {
        // Null when bit 0x8 was not set; registration is then silently dropped.
        if (basGattClientProxy != null) {
            basGattClientProxy.registerBatteryChangeListener(listener);
        }
    }

    /**
     * Register heart rate service's listener
     * 
     * @see HRListener
     * @param listener
     *            {@link HRListener}
     */
    public void registerHRListener(final HRListener listener) {
        Log.d(TAG, "[Fit]registerHRListener: " + listener + " "
                + heartRateClientProxy);
        // Null unless bit 0x80 was set at init; the listener is then not registered.
        if (heartRateClientProxy != null) {
            heartRateClientProxy.registerHRListener(listener);
        }
    }

    /**
     * Register PDMS service's callback listener
     * 
     * @param listener
     *            {@link PDMSListener}
     */
    public void registerPDMSListener(final PDMSListener listener) {
        Log.d(TAG, "[Fit]registerPDMSListenern: " + listener + " "
                + pdmsClientProxy);
        // Null unless bit 0x40 was set at init.
        if (pdmsClientProxy != null) {
            pdmsClientProxy.registerPDMSListener(listener);
        }
    }

    /**
     * Set customer pxp event processor
     * 
     * @param eventProcessor
     *            {@link PxpEventProcessor}
     */
    public void setCustomerPxpEventProcessor(
            final PxpEventProcessor eventProcessor) {
        if (pxpGattClientProxy != null && Build.VERSION.SDK_INT >= 18) {
            pxpGattClientProxy.setCustomerPxpEventProcessor(eventProcessor);
        }
    }

    /**
     * Set customized alerter, use it to customize alert behavior
     * 
     * @see com.mediatek.leprofiles.fmppxp.FmpServerAlerter
     * @param fmpAlerter
     *            {@link com.mediatek.leprofiles.fmppxp.FmpServerAlerter}
     */
    public void setCustomizedAlerter(final FmpServerAlerter fmpAlerter) {
        // Requires init to have run. This gets the FMP server proxy directly rather than through
        // the field, so it works even when bit 0x2 was not set.
        if (mContext == null || fmpAlerter == null) {
            Log.e(TAG, "setCustomizedAlerter failed");
        } else {
            FmpGattServerProxy.getInstance(mContext).setCustomizedAlerter(
                    fmpAlerter);
        }

    }

    /**
     * Set the RSSI polisher parameters.
     * 
     * @param pollingFrequence
     *            pollingFrequence
     * @param triggerTime
     *            triggerTime
     * @param rssiThreshold
     *            rssiThreshold
     */
    public void setRssiPolisherParameters(final int pollingFrequence,
            final int triggerTime, final float rssiThreshold) {
        if (pxpGattClientProxy != null && Build.VERSION.SDK_INT >= 18) {
            pxpGattClientProxy.setRssiPolisherParameters(pollingFrequence,
                    triggerTime, rssiThreshold);
        }
    }

    /**
     * Stop remote device's pxp alert
     * 
     * @param remoteDevice
     *            the remote pxp device
     */
    public final void stopRemotePxpAlert(final BluetoothDevice remoteDevice) {
        // The remoteDevice argument is not passed on; the PXP client's stopRemoteAlert is called
        // with no device.
        if (pxpGattClientProxy != null) {
            pxpGattClientProxy.stopRemoteAlert();
        }

    }

    /**
     * UnRegister a battery level change listener
     * 
     */
    public void unregisterBatteryLevelListener() {
        if (basGattClientProxy != null) {
            basGattClientProxy.unregisterBatteryChangeListener();
        }
    }

    /**
     * Unregister the heart rate listener
     */
    public void unregisterHRListener() {
        if (heartRateClientProxy != null) {
            heartRateClientProxy.unregisterHReListener();
        }
    }

    /**
     * Unregister the PDMS listener
     */
    public void unregisterPDMSListener() {
        if (pdmsClientProxy != null) {
            pdmsClientProxy.unregisterPDMSListener();
        }

    }

    /**
     * Pass updated PXP parameters to the PXP client
     * 
     * @param isPxpAlertEnable
     *            if pxp alert is enabled
     * @param isNotifyUXEnable
     *            if UX notification is enabled
     * @param rssiLowThreshold
     *            low rssi threshold
     * @param rssiHighThreshold
     *            high rssi threshold
     * @param llRssiLossEnable
     *            link loss rssi flag
     * @param llDefRssiHighThreshold
     *            link loss high rssi threshold
     * @param llTimeOut
     *            link loss timeout
     */
    public void updatePxpParams(final boolean isPxpAlertEnable,
            final boolean isNotifyUXEnable, final int rssiLowThreshold,
            final int rssiHighThreshold, final boolean llRssiLossEnable,
            final int llDefRssiHighThreshold, final int llTimeOut) {
        Log.d(TAG, "updatePxpParams + alertEnable = " + isPxpAlertEnable);
        // Parameters are dropped when the PXP client is absent; nothing stores them for later.
        if (pxpGattClientProxy != null && Build.VERSION.SDK_INT >= 18) {
            pxpGattClientProxy.setPxpParameters(isPxpAlertEnable,
                    isNotifyUXEnable, rssiLowThreshold, rssiHighThreshold,
                    llRssiLossEnable, llDefRssiHighThreshold, llTimeOut);
        }

    }

}
