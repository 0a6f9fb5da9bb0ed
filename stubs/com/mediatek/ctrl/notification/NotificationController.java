// Stand-in for the watch-link SDK's NotificationController (com.mediatek.ctrl.notification), which
// no registry serves. It sends phone notifications to the watch on its channel and passes the
// watch's notification events to the listener.
// App to watch, after the head "mtk_noti noti_apk 0 0 <len> ", lines separated by '\n':
//   "ADD", msgId, appID, package, ticker, then one line per text; or "DEL", msgId.
// Watch to app: "<sender> noti_apk 0 <len> " followed by "BLOCK <value>", "ACTION <value> <id>",
//   "DELETE <value>" or "CLEAR".
package com.mediatek.ctrl.notification;

import android.content.Context;
import android.util.Log;

import com.mediatek.wearable.Controller;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;

public class NotificationController extends Controller {

    private static final String TAG = "NotificationController";
    private static NotificationController instance;
    private static volatile NotificationEventListener listener;

    private NotificationController() {
        super("NotificationController", 9);
        HashSet<String> tags = new HashSet<String>();
        tags.add("noti_apk");
        setReceiverTags(tags);
    }

    public static synchronized NotificationController getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationController();
        }
        return instance;
    }

    public static void setListener(NotificationEventListener eventListener) {
        listener = eventListener;
    }

    public void sendNotfications(NotificationData data) {
        StringBuilder payload = new StringBuilder("ADD\n").append(data.getMsgId()).append('\n')
                .append(line(data.getAppID())).append('\n')
                .append(line(data.getPackageName())).append('\n')
                .append(line(data.getTickerText()));
        if (data.getTextList() != null) {
            for (String text : data.getTextList()) {
                payload.append('\n').append(line(text));
            }
        }
        sendPayload(payload.toString());
    }

    public void sendDelNotfications(int msgId) {
        sendPayload("DEL\n" + msgId);
    }

    @Override
    public void onReceive(byte[] data) {
        super.onReceive(data);
        String[] parts = new String(data, StandardCharsets.UTF_8).split(" ");
        NotificationEventListener current = listener;
        if (parts.length < 5 || current == null) {
            return;
        }
        if ("BLOCK".equals(parts[4]) && parts.length > 5) {
            current.notifyBlockListChanged(parts[5]);
        } else if ("ACTION".equals(parts[4]) && parts.length > 6) {
            current.notifyNotificationActionOperate(parts[5], parts[6]);
        } else if ("DELETE".equals(parts[4]) && parts.length > 5) {
            current.notifyNotificationDeleted(parts[5]);
        } else if ("CLEAR".equals(parts[4])) {
            current.clearAllNotificationData();
        }
    }

    private static String line(String text) {
        return text == null ? "" : text.replace('\n', ' ');
    }

    private void sendPayload(String payload) {
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        try {
            send("mtk_noti noti_apk 0 0 " + bytes.length + " ", bytes, false, false, 0);
        } catch (IllegalStateException e) {
            Log.w(TAG, "not sent: " + e.getMessage());
        }
    }
}
