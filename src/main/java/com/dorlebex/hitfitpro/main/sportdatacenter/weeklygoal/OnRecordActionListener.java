package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

/**
 * The single callback receives the sport type the user switched to.
 */
public interface OnRecordActionListener {
    public void onSportTypeChanged(int sportType);
}
