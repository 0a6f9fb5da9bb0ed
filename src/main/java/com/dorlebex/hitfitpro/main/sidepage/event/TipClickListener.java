/*
 * Single-method callback that TipThreeDialog invokes with 3, 1 or 2.
 */
package com.dorlebex.hitfitpro.main.sidepage.event;

/**
 * Answer of a TipThreeDialog, with the index of the chosen option.
 */
public interface TipClickListener {
    void onOptionClick(int index);
}
