/*
 * Single-method callback that TipDialog calls only after dismissing, and only when a listener is
 * set.
 */
package com.dorlebex.hitfitpro.main.sidepage.event;

/**
 * Answer of a two-option TipDialog: true for the first (top) option, false for the second.
 */
public interface StateChangeListener {
    void onStateChanged(boolean isTop);
}
