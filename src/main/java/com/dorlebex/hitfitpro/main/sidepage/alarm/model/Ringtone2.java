/*
 * Holds one alarm tone row for RingToneAdapter: the title shown and a state string, of which only
 * "1" draws the green mark. Both fields start null.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.model;

/**
 * One row of the system alarm tone list: its title and whether it is the chosen one ("1") or not ("0").
 */
public class Ringtone2 {

    private String ringTitle;
    private String ringState;

    public String getRingTitle() {
        return ringTitle;
    }

    public void setRingTitle(String ringTitle) {
        this.ringTitle = ringTitle;
    }

    public String getRingState() {
        return ringState;
    }

    public void setRingState(String ringState) {
        this.ringState = ringState;
    }
}
