/*
 * Bean pairing a date string with a record list; both are null until set.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model;

import com.dorlebex.hitfitpro.common.model.SportRecord;

import java.util.ArrayList;

/**
 * The sport records of one month ("yyyy-MM") of the timeline.
 */
public class DaySportGroup {
    private String date;
    private ArrayList<SportRecord> records;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<SportRecord> getRecords() {
        return records;
    }

    /**
     * The list is stored as given, not copied, so the caller and this group share it.
     */
    public void setRecords(ArrayList<SportRecord> records) {
        this.records = records;
    }
}
