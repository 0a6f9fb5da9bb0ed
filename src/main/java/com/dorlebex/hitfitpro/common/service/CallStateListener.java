/*
 * Pushes an incoming call to the connected watch once per ring and removes it when the phone state
 * leaves ringing. ringingId remembers the pushed notification's id between callbacks, which is how
 * release() knows what to delete. Devices with codes 2 and 15 get a raw send instead, and that
 * send sets no id to release later.
 */
package com.dorlebex.hitfitpro.common.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.ctrl.notification.NotificationData;

/**
 * Shows an incoming call on the connected watch while the phone rings (push id 10001, as in
 * NotificationReceiver18) and takes it off again when the call is answered or ends.
 */
public class CallStateListener extends PhoneStateListener {
    private final Context context;
    /**
     * -1 means no call is currently shown on the watch.
     */
    private int ringingId = -1;

    public CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Idle and off-hook both count as not ringing, so an answered call and an ended call are
        // both taken off the watch.
        if (state != TelephonyManager.CALL_STATE_RINGING) {
            release();
            return;
        }
        // A second ringing callback while a call is already shown sends nothing, so each call is
        // pushed once.
        if (ringingId != -1 || !PrefsStore.getBoolean(context, PrefKeys.PUSH_CALL, true)
                || !DeviceManager.getInstance().isConnected()) {
            return;
        }
        String number = incomingNumber == null ? "" : incomingNumber;
        int code = DeviceManager.getInstance().getDeviceCode();
        if (code == 2 || code == 15) {
            // The raw form uses type 0 for calls, with the number in both text slots. ringingId
            // stays -1, so release() never deletes anything on these devices.
            WatchManager.getInstance().getDeviceIo().sendRaw(0, number, number);
            return;
        }
        NotificationData data = new NotificationData();
        // The id is the current epoch time in seconds narrowed to int; for example,
        // 1,700,000,000,000 ms gives 1,700,000,000, which fits in an int.
        ringingId = (int) (System.currentTimeMillis() / 1000);
        data.setMsgId(ringingId);
        data.setPackageName("com.android.incallui");
        data.setAppID("10001");
        data.setTickerText(number);
        data.setTextList(new String[]{number, number});
        NotificationController.getInstance(context).sendNotfications(data);
    }

    /** Takes a call still shown on the watch off it. */
    public void release() {
        if (ringingId != -1) {
            NotificationController.getInstance(context).sendDelNotfications(ringingId);
            // Resetting the id makes repeated idle callbacks send no further deletions.
            ringingId = -1;
        }
    }
}
