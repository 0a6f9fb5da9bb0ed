package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

/**
 * A goal tab: the goal's sport type and id, and whether the tab is selected. Only the selection
 * changes after construction.
 */
public class GoalSetting {

    private int type;

    private long timestamp;

    private boolean enabled;

    public GoalSetting() {
    }

    public GoalSetting(int type, long timestamp, boolean enabled) {
        this.type = type;
        this.timestamp = timestamp;
        this.enabled = enabled;
    }

    public int getSportType() {
        return type;
    }

    public long getGoalId() {
        return timestamp;
    }

    public boolean isCompleted() {
        return enabled;
    }

    public void setSelected(boolean enabled) {
        this.enabled = enabled;
    }
}
