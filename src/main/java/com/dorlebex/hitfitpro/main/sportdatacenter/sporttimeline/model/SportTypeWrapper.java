/*
 * Carries one SportType fixed at construction; it may be null, since nothing here checks it.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model;

/**
 * EventBus event: the sport type the timeline shows.
 */
public class SportTypeWrapper {
    private SportType sportType;

    public SportTypeWrapper(SportType sportType) {
        this.sportType = sportType;
    }

    public SportType getSportType() {
        return sportType;
    }
}
