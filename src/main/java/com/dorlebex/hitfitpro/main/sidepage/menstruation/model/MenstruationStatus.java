/*
 * Plain serializable bean of five tracker fields, each with a getter and setter; no setter checks
 * its input, so any range rules live with the callers.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation.model;

import java.io.Serializable;

/**
 * The menstrual tracker state kept in prefs ("MENSTRUAL3"): period length and cycle length in days, the last
 * start date ("yyyy-MM-dd"), the phase (1 menstrual, 2 ovulation, 3 safe; 0 not computed yet) and the red mark
 * that a new phase has not been seen yet.
 */
public class MenstruationStatus implements Serializable {

    /**
     * A fixed UID keeps earlier serialized copies readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private int type;
    /**
     * False until set.
     */
    private boolean red;
    /**
     * Defaults to 0, like every int field here, until a setter runs.
     */
    private int menstrualLength;
    private int periodLength;
    /**
     * Null until set; kept as text, so no date parsing happens here.
     */
    private String lastDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public int getMenstrualLength() {
        return menstrualLength;
    }

    public void setMenstrualLength(int menstrualLength) {
        this.menstrualLength = menstrualLength;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }
}
