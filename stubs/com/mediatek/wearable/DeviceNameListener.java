// Stand-in part of the watch-link SDK (com.mediatek.wearable), which no registry serves: told when
// the watch accepted a new name given through WearableManager.modifyDeviceName.
package com.mediatek.wearable;

public interface DeviceNameListener {

    void notifyDeviceName(String newName);
}
