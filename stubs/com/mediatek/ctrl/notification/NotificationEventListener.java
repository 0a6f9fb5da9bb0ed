// Stand-in part of the watch-link SDK (com.mediatek.ctrl.notification), which no registry serves:
// the watch's notification events that NotificationController passes on to the app.
package com.mediatek.ctrl.notification;

public interface NotificationEventListener {

    /** The watch blocked the app whose notification id (e.g. "10003") is given. */
    void notifyBlockListChanged(String value);

    /** The user chose an action of a notification on the watch. */
    void notifyNotificationActionOperate(String value, String id);

    /** The user removed a notification on the watch. */
    void notifyNotificationDeleted(String value);

    /** The user cleared all notifications on the watch. */
    void clearAllNotificationData();
}
