/*
 * Carries one int fixed at construction; there is no setter, so a new index needs a new event.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model;

/**
 * EventBus event: the timeline selection moved to this index.
 */
public class SportIndex {
    private int index;

    public SportIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
