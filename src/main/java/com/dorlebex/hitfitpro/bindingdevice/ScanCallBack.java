/*
 * Receives a list of scanned devices; the sorting helper passes each sorted snapshot here.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import java.util.List;

public interface ScanCallBack {
    void onCallBack(List<ScanDevice> scanDevices);

}
