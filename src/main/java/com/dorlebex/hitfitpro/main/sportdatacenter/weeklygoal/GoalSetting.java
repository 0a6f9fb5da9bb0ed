package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

/**
 * Immutable except for enabled. type and timestamp are set only by the constructor.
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

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
