/*
 * Builds one NotificationData from a posted notification, using the service only for its
 * PackageManager. The ticker comes from the notification's tickerText. When that is null, the
 * app's label is used instead, and the package name if the label lookup fails. The title and text
 * are read from the extras.
 */
package com.dorlebex.hitfitpro.common.receiver;

import android.app.Notification;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;

import com.mediatek.ctrl.notification.NotificationData;

/**
 * Turns a posted notification into the record sent to the watch: the notification id, package and
 * tag, the ticker (the app's label when the notification has none) and the texts {title, text}.
 */
public class NotificationParser {
    private final NotificationListenerService service;

    public NotificationParser(NotificationListenerService service) {
        this.service = service;
    }

    public NotificationData parse(Notification notification, String packageName, String tag, int id) {
        NotificationData data = new NotificationData();
        data.setMsgId(id);
        data.setPackageName(packageName);
        data.setTag(tag);
        // Only a null tickerText triggers the lookup; an empty ticker is kept as it is.
        CharSequence ticker = notification.tickerText;
        if (ticker == null) {
            try {
                PackageManager pm = service.getPackageManager();
                ticker = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
            } catch (Exception e) {
                ticker = packageName;
            }
        }
        data.setTickerText(ticker.toString());
        Bundle extras = notification.extras;
        CharSequence title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        // A missing extras bundle or a missing title or text becomes an empty string, so the array
        // always has exactly two entries.
        data.setTextList(new String[]{title == null ? "" : title.toString(), text == null ? "" : text.toString()});
        return data;
    }
}
