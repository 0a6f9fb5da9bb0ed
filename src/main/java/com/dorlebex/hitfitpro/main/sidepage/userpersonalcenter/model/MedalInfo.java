/*
 * Holds one medal entry. MedalAdapter uses its type and level as indexes into its icon table and
 * shows its count as "x<count>". The entry also carries a date string.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.model;

public class MedalInfo {
    private int type;
    private int count;
    private String date;
    private int level;

    public MedalInfo(int type, int count, String date, int level) {
        this.type = type;
        this.count = count;
        this.date = date;
        this.level = level;
    }

    public MedalInfo() {
    }

    public int getType() {
        return (type);
    }

    public int getCount() {
        return (count);
    }

    public int getLevel() {
        return (level);
    }
}
