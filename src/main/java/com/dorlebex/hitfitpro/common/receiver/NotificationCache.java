/*
 * Lazily created singleton that holds the list of NotificationData records. The list is loaded
 * once from preferences under CACHE_KEY and written back whole by save(). Callers read or change
 * the live list and must call save() themselves to persist it; clearAll() is the only method that
 * saves on its own. operateAction finds a cached record by its message id and starts
 * NotificationReceiver18 as a service, passing that id.
 */
package com.dorlebex.hitfitpro.common.receiver;

import android.content.Intent;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.mediatek.ctrl.notification.NotificationData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The phone notifications that were sent to the watch, kept in the preferences so that a removal
 * on either side can be matched after a restart.
 */
public class NotificationCache {
    private static final String CACHE_KEY = "NOTIFICATION_CACHE";
    private static NotificationCache instance;
    private final ArrayList<NotificationData> list;

    @SuppressWarnings("unchecked")
    private NotificationCache() {
        Object saved = PrefsStore.getObject(HitFitApplication.getInstance(), CACHE_KEY);
        // When nothing is stored, or the stored object is not an ArrayList, the cache starts
        // empty. The cast does not check the element types.
        list = saved instanceof ArrayList ? (ArrayList<NotificationData>) saved : new ArrayList<NotificationData>();
    }

    public static synchronized NotificationCache getInstance() {
        if (instance == null) {
            instance = new NotificationCache();
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy, so changes show up for every caller at once but persist
     * only after save().
     */
    public ArrayList<NotificationData> getList() {
        return list;
    }

    public void save() {
        PrefsStore.saveObject(HitFitApplication.getInstance(), CACHE_KEY, list);
    }

    /**
     * Compares each record's msgId as decimal text with id and removes every match, not just the
     * first. It does not save, so the removal is lost on restart unless save() follows.
     */
    public void removeById(String id) {
        Iterator<NotificationData> iter = list.iterator();
        while (iter.hasNext()) {
            if (String.valueOf(iter.next().getMsgId()).equals(id)) {
                iter.remove();
            }
        }
    }

    public void clearAll() {
        list.clear();
        save();
    }

    /**
     * An action chosen on the watch for a cached notification dismisses it on the phone:
     * NotificationReceiver18 cancels it and drops it from the cache.
     */
    public void operateAction(String value, String id) {
        // Only the first record whose msgId text equals id is acted on; the loop returns right
        // after starting the service, and no match does nothing.
        for (NotificationData data : list) {
            if (String.valueOf(data.getMsgId()).equals(id)) {
                Intent intent = new Intent(HitFitApplication.getInstance(), NotificationReceiver18.class);
                // The extra carries the record's own numeric msgId, not the id text that was
                // passed in.
                intent.putExtra("msgid", data.getMsgId());
                HitFitApplication.getInstance().startService(intent);
                return;
            }
        }
    }
}
