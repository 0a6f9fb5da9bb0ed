/*
 * Builds the notification-access tip on top of TipDialog2, keeping its default title and buttons
 * and filling only the tail line.
 */
package com.dorlebex.hitfitpro.main.sidepage.dialog;

import android.content.Context;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog2;

/**
 * Tip that asks the user to grant the app notification access, so that phone notifications can
 * be pushed to the watch.
 */
public class NotificationPermissionDialog extends TipDialog2 {

    public NotificationPermissionDialog(Context context) {
        super(context);
        // The tail line shows only if this string resource is non-empty; the tip line stays empty
        // and hidden.
        setTailText(context.getString(R.string.msgPush_notificationAccessTip));
    }
}
