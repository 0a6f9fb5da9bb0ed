/*
 * Single-method listener that receives no value; the new status has to be read with
 * getFindMeStatus.
 */
package com.mediatek.leprofiles;

/**
 * Told when the find-me status kept by PxpFmStatusRegister changed.
 */
public interface PxpFmStatusChangeListener {

    void onStatusChange();
}
