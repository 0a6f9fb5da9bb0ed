// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// the device hook. The watch at the far end of the link implements it and is plugged in with
// SNBLEManager.setDevice; it receives every packet the app sends and answers through
// SNBLEManager.pushData / pushEvent.
package com.neoon.blesdk.encapsulation.ble;

public interface SNDeviceLink {

    /** The device's Bluetooth address, which SNBLEManager.connect matches. */
    String getAddress();

    /** One command packet from the app, as SNCMD built it (SNCMD.fields splits it). */
    void onCommand(byte[] packet);
}
