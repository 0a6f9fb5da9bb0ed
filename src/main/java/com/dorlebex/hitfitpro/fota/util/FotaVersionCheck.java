package com.dorlebex.hitfitpro.fota.util;

import com.mediatek.wearable.WearableManager;

/**
 * Which way a firmware package goes to the watch. In working mode 1 the watch link itself runs
 * over GATT, so the package goes over the watch's FOTA GATT service (version 4, after the link is
 * closed); in mode 0 it goes through the link's FOTA channel (version 3, FotaOperator).
 */
public class FotaVersionCheck {

    public static boolean isFotaV4() {
        return WearableManager.getInstance().getWorkingMode() == 1;
    }
}
