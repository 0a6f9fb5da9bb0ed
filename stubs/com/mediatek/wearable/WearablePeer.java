// Stand-in part of the watch-link SDK (com.mediatek.wearable), which no registry serves: the device
// end of the link. The real SDK talks to a watch over SPP/GATT; here whatever plays the watch
// implements this interface and is attached with WearableManager.attachPeer. It pushes bytes back
// with WearableManager.deliver and reports a dropped link with WearableManager.linkLost.
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

public interface WearablePeer {

    /** The app opens the link to device; return true to accept the connection. */
    boolean onConnect(BluetoothDevice device);

    /** The app closed the link. */
    void onDisconnect();

    /**
     * A controller sent a frame on channel cmdType: the controller's text head followed by its
     * data, e.g. "KCT_PEDOMETER kct_pedometer 0 0 6 GET,10".
     */
    void onReceive(int cmdType, byte[] frame);

    /** The app asks the watch to take a new name; return true once the watch accepted it. */
    boolean onRename(String name);
}
