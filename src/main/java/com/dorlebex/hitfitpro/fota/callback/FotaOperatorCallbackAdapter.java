/*
 * Empty bodies let a subclass override only the callbacks it needs; onWearableDevice, declared
 * without @Override, likewise does nothing until overridden.
 */
package com.dorlebex.hitfitpro.fota.callback;

import com.dorlebex.hitfitpro.fota.bean.WearableDeviceBean;
import com.mediatek.ctrl.fota.common.IFotaOperatorCallback;

/**
 * An IFotaOperatorCallback that ignores what it does not override.
 */
public abstract class FotaOperatorCallbackAdapter implements IFotaOperatorCallback {

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onStatus(String status) {
    }

    public void onWearableDevice(WearableDeviceBean device) {
    }
}
