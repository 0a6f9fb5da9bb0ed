package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

/**
 * The single callback receives the index of the record acted on.
 */
public interface OnRecordActionListener {
    public void onRecordAction(int index);
}
