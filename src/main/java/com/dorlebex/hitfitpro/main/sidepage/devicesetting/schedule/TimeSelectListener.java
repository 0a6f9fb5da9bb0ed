/*
 * Callback through which the schedule screen's date and time pickers report the user's chosen
 * values.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule;

public interface TimeSelectListener {

    void onDateCallBack(int year, int month, int date);

    void onMinCallBack(int hour, int minute);
}
