/*
 * Bean pairing a sport type code with one record; getPosition returns the same code as
 * getSportType.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model;

import com.dorlebex.hitfitpro.common.model.SportRecord;

/**
 * A sport type row of the data centre with its latest record (null when there is none).
 */
public class SportItem {
    /**
     * Defaults to 0 until set, and SportType maps 0 to WALK.
     */
    private int sportType;
    private SportRecord latestSport;

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getSportType() {
        return sportType;
    }

    /**
     * The sport type code; the adapter uses it as the row's type.
     */
    public int getPosition() {
        return sportType;
    }

    public void setLatestSport(SportRecord latestSport) {
        this.latestSport = latestSport;
    }

    /**
     * Returns the stored record as given; nothing here checks its type against sportType.
     */
    public SportRecord getRecord() {
        return latestSport;
    }
}
