/*
 * Callback through which the battery level reaches whoever displays it.
 */
package com.mediatek.leprofiles.bas;

/**
 * Receives the remote battery level; notify is true when the level changed and is to be shown.
 */
public interface BatteryChangeListener {

    void onBatteryValueChanged(int level, boolean notify);
}
