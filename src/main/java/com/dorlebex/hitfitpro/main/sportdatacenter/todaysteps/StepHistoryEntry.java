/*
 * Value holder with three fields set by the constructor and exposed through getters only.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

/**
 * One column of the step history: its label ("Today" or "month/day"), the day's steps, and whether
 * it is a blank filler column at either end of the list.
 */
public class StepHistoryEntry {
    private String time;
    private int steps;
    /**
     * True marks a blank column; its label and steps are whatever the caller passed.
     */
    private boolean filler;

    public StepHistoryEntry(String time, int steps, boolean filler) {
        this.time = time;
        this.steps = steps;
        this.filler = filler;
    }

    public String getTime() {
        return time;
    }

    public int getSteps() {
        return steps;
    }

    public boolean isFiller() {
        return filler;
    }
}
