/*
 * Callback interface that receives an integer progress value during a firmware download.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

public interface FirmWareDownloadCallback {
    void onDownloadCallBack(int progress);
}
