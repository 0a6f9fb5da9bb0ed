/*
 * Models one bubble message (kind code, GPS sport and achievement subkinds, link, text, playable
 * flag, owning user) and keeps a single current message in preferences. updateMessage loads the
 * stored message from PrefsStore under KEY_BUBBLE_MESSAGE, compares its kind code with the new
 * one, and writes the new message over it only when the priority rules allow. That preference
 * entry is the state shared between callers, so each update depends on what earlier updates left
 * there.
 */
package com.dorlebex.hitfitpro.common.event;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

import java.io.Serializable;

public class BubbleMessage implements Serializable {

    public static final int TYPE_OFFICIAL_NOTIFY = 0;
    public static final int TYPE_ACHIEVE = 1;
    public static final int TYPE_GPS = 2;
    public static final int TYPE_MENSTRUATION = 3;
    public static final int TYPE_FRIEND_REQUEST = 4;
    public static final int TYPE_SPORT_SYNC_FINISH_SIGNAL = -1;

    public static final int GPS_SPORT_TYPE_WALKING = 0;
    public static final int GPS_SPORT_TYPE_RUNNING = 1;
    public static final int GPS_SPORT_TYPE_BIKING = 2;
    public static final int GPS_SPORT_TYPE_HIKING = 3;
    public static final int GPS_SPORT_TYPE_INDOOR = 4;
    public static final int GPS_SPORT_TYPE_TRAILRUN = 5;

    public static final int ACHIEVE_TYPE_STEP = 0;
    public static final int ACHIEVE_TYPE_MEDAL = 1;
    public static final int ACHIEVE_TYPE_WEEKLY = 2;

    /**
     * Read from DatabaseManager once per instance, when the object is built; getUserId handles a
     * blank result.
     */
    String userId = DatabaseManager.getInstance().getCurrentUserId();

    int type;
    int gpsSportType; // 0~5
    int achieveType; // 0~2

    int dbId;

    String link;

    String msg;
    boolean playable;

    /**
     * Sets only the text and the playable flag; type stays 0, which equals TYPE_OFFICIAL_NOTIFY,
     * until setType is called.
     */
    public BubbleMessage(String msg) {
        this.msg = msg;
        this.playable = true;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getGpsSportType() {
        return gpsSportType;
    }

    public void setGpsSportType(int gpsSportType) {
        this.gpsSportType = gpsSportType;
    }

    public int getAchieveType() {
        return achieveType;
    }

    public void setAchieveType(int achieveType) {
        this.achieveType = achieveType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public String getUserId() {
        // A userId that CommonUtils.isBlank rejects is replaced by PrefKeys.DEFAULT_USER_ID.
        if (CommonUtils.isBlank(userId))
            return PrefKeys.DEFAULT_USER_ID;
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Joins text, kind code and flag with no separators, so text "hi", type 2 and playable
        // true give "hi2true".
        return msg + type + playable;
    }

    public static void updateMessage(BubbleMessage newMessage) {
        Log.d("sample_bubble", "updateMessage");
        BubbleMessage bubbleMessage = (BubbleMessage) PrefsStore.getObject(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.KEY_BUBBLE_MESSAGE);

        int newMsgtype = newMessage.getType();
        int oldMsgtype = bubbleMessage == null ? 0 : bubbleMessage.getType();

        // 无消息时，添加
        if (bubbleMessage == null) {
            // With nothing stored yet, any kind is saved, including TYPE_FRIEND_REQUEST and the -1
            // sync signal.
            PrefsStore.saveObject(HitFitApplication.getInstance(), PrefKeys.KEY_BUBBLE_MESSAGE, newMessage);
        }
        // 新消息为官方通知时，直接替换
        else if (newMsgtype == TYPE_OFFICIAL_NOTIFY) {
            PrefsStore.saveObject(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.KEY_BUBBLE_MESSAGE, newMessage);
        }
        // 新消息为达成目标，且类型值不大于旧消息时，替换
        else if (newMsgtype == TYPE_ACHIEVE && newMsgtype <= oldMsgtype) {
            PrefsStore.saveObject(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.KEY_BUBBLE_MESSAGE, newMessage);
        }
        // 新消息为GPS运动记录，且类型值不大于旧消息时，替换
        else if (newMsgtype == TYPE_GPS && newMsgtype <= oldMsgtype) {
            PrefsStore.saveObject(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.KEY_BUBBLE_MESSAGE, newMessage);
        }
        // 新消息为女性生理知识，且类型值不大于旧消息时，替换
        else if (newMsgtype == TYPE_MENSTRUATION && newMsgtype <= oldMsgtype) {
            PrefsStore.saveObject(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.KEY_BUBBLE_MESSAGE, newMessage);
        }


    }


}
