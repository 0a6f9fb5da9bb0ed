// Stand-in for the watch-link SDK's WearableClientProfile (com.mediatek.wearableProfiles), which no
// registry serves: a GATT client profile. It gets the GATT callbacks of the link's device through
// WearableClientProfileManager; characteristic and descriptor callbacks only for the
// characteristics whose UUIDs it added.
package com.mediatek.wearableProfiles;

import android.bluetooth.BluetoothGattCallback;

import java.util.TreeSet;
import java.util.UUID;

public abstract class WearableClientProfile extends BluetoothGattCallback {

    final TreeSet<UUID> uuids = new TreeSet<UUID>();

    public void addUuids(TreeSet<UUID> profileUuids) {
        uuids.addAll(profileUuids);
    }
}
