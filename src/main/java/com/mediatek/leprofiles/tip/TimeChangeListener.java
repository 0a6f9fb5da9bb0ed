/*
 * Callback for system time changes, given the new time and the adjust reason.
 */
package com.mediatek.leprofiles.tip;

/**
 * Told of a change of the system time; adjustReason is the Current Time adjust reason (1 manual
 * update, 5 time zone change, 9 DST change ...).
 */
interface TimeChangeListener {

    void onTimeChanged(long timeMs, int adjustReason);
}
