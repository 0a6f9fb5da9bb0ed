/*
 * Builds a new Intent for each call and sends it with Context.sendBroadcast. The Intent carries
 * the action alone or one int or String extra under the caller's key, so receivers match on the
 * action and read the extra by that key.
 */
package com.dorlebex.hitfitpro.fota;

import android.content.Context;
import android.content.Intent;

/**
 * The firmware screens and UpdateService talk to each other by broadcasts: the screens send
 * "com.dorlebex.check" and "com.dorlebex.checkEndUpdate", the service answers with its state
 * actions, some with one extra.
 */
public class FotaHelper {

    public static void sendBroadcast(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }

    /**
     * A receiver reads value with getIntExtra under the same key; the String extra of
     * sendExtraBroadcast is not found that way.
     */
    public static void sendProgressBroadcast(Context context, String key, int value, String action) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }

    public static void sendExtraBroadcast(Context context, String key, String value, String action) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }
}
