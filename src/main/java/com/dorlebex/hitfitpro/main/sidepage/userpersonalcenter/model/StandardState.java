/*
 * Carries one achieved flag, which SportMedalGradeAdapter reads to choose a bar colour.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.model;

public class StandardState {

    private boolean achieved;

    public StandardState() {
    }

    public boolean isAchieved() {
        return (achieved);
    }

}
