/*
 * Wraps the SportGoal passed to its constructor in a private field.
 */
package com.dorlebex.hitfitpro.common.event;

import com.dorlebex.hitfitpro.common.model.SportGoal;

public class ConfigHolder {
    private SportGoal sportGoal;

    public ConfigHolder(SportGoal goal) {
        this.sportGoal = goal;
    }
}
