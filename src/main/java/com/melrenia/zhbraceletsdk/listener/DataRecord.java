/*
 * Link-state callbacks, called in registration order by ListStore.notifyConnected and
 * notifyDisconnected.
 */
package com.melrenia.zhbraceletsdk.listener;

/**
 * Told when the link to the bracelet comes up (notifications enabled) and when it drops.
 */
public interface DataRecord {

    void onConnected();

    void onDisconnected();
}
