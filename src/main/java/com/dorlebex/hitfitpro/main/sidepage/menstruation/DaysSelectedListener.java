/*
 * Callback that receives a picker's selected index once it is confirmed.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

public interface DaysSelectedListener {

    void onDaysSelected(int len);
}
