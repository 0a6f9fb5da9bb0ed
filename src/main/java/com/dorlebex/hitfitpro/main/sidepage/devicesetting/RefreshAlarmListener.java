/*
 * Callback the sedentary dialog fires after saving, letting its host refresh.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

public interface RefreshAlarmListener {
    void refreshAlarmTime();
}
