/*
 * Watches the SMS inbox and forwards each new message to the connected watch. The constructor
 * records the newest message id as a baseline. Each onChange rereads the newest message and acts
 * only when its id is higher than the last one seen. Device codes 2 and 15 and codes 4 and 16 get
 * raw sends in their own layouts; every other device gets a NotificationData push.
 */
package com.dorlebex.hitfitpro.common.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.ctrl.notification.NotificationData;

/**
 * Watches the SMS store and forwards each newly received message (sender and text) to the
 * connected watch once; messages already in the inbox when it starts are not sent.
 */
public class SmsContentObserver extends ContentObserver {
    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    private final Context context;
    private long lastId;

    public SmsContentObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        String[] newest = readNewest();
        // An empty or unreadable inbox gives a baseline of 0, so the first message to arrive later
        // is sent.
        lastId = newest == null ? 0 : Long.parseLong(newest[0]);
    }

    @Override
    public void onChange(boolean selfChange) {
        String[] sms = readNewest();
        // onChange also fires on edits and deletions; those leave the newest id at or below
        // lastId, and nothing is sent. For example, with lastId 40 and a newest id of 40, the call
        // is skipped.
        if (sms == null || Long.parseLong(sms[0]) <= lastId) {
            return;
        }
        // lastId moves forward before the preference and connection checks, so a message that
        // arrives while pushing is off or the watch is disconnected is never sent later.
        lastId = Long.parseLong(sms[0]);
        if (!PrefsStore.getBoolean(context, PrefKeys.PUSH_SMS, true) || !DeviceManager.getInstance().isConnected()) {
            return;
        }
        int code = DeviceManager.getInstance().getDeviceCode();
        if (code == 2 || code == 15) {
            // These devices take the type first (1 here for SMS), then the sender and the body.
            WatchManager.getInstance().getDeviceIo().sendRaw(1, sms[1], sms[2]);
            return;
        }
        // The wristbands take the message type byte first; 0 is the SMS slot of their switches.
        if (code == 4 || code == 16) {
            WatchManager.getInstance().getDeviceIo().sendRaw(0, (byte) 0, sms[1], sms[2]);
            return;
        }
        NotificationData data = new NotificationData();
        // The message id is the inbox _id narrowed to int.
        data.setMsgId((int) lastId);
        data.setPackageName("com.android.mms");
        data.setAppID("10000");
        data.setTickerText(sms[1]);
        data.setTextList(new String[]{sms[1], sms[2]});
        NotificationController.getInstance(context).sendNotfications(data);
    }

    /** {id, address, body} of the newest inbox message, or null. */
    private String[] readNewest() {
        Cursor cursor = null;
        try {
            // Sorting by _id in descending order makes the first row the newest message.
            cursor = context.getContentResolver().query(INBOX, new String[]{"_id", "address", "body"}, null, null, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)};
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when the query returns no cursor, the inbox is empty, or the query throws.
        return null;
    }
}
