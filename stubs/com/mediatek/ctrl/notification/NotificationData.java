// Stand-in part of the watch-link SDK (com.mediatek.ctrl.notification), which no registry serves:
// one phone notification as NotificationController sends it to the watch.
package com.mediatek.ctrl.notification;

import java.io.Serializable;
import java.util.Arrays;

public class NotificationData implements Serializable {

    private int msgId;
    private String packageName;
    private String tag;
    private String appID;
    private String tickerText;
    private String[] textList;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getTickerText() {
        return tickerText;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public String[] getTextList() {
        return textList;
    }

    public void setTextList(String[] textList) {
        this.textList = textList;
    }

    /** The same posted notification: package, tag and id match. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NotificationData)) {
            return false;
        }
        NotificationData other = (NotificationData) o;
        return msgId == other.msgId && equal(packageName, other.packageName) && equal(tag, other.tag);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {msgId, packageName, tag});
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "NotificationData{" + msgId + ", " + packageName + ", " + appID + ", " + tickerText
                + ", " + Arrays.toString(textList) + "}";
    }
}
