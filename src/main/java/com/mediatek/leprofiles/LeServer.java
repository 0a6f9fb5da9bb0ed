/*
 * Contract between LeServerHub and each profile: the hub collects the profile's services, routes
 * the GATT events for them to its callback and passes in the shared server.
 */
package com.mediatek.leprofiles;

import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * A GATT server profile run by LeServerHub: it lists its services, answers the requests for them
 * through its callback, and gets the opened server to send responses and notifications on.
 */
public interface LeServer {

    BluetoothGattServerCallback getGattServerCallback();

    /**
     * Read by the hub at each start; a null list publishes nothing for this server.
     */
    List<BluetoothGattService> getHardCodeProfileServices();

    /**
     * The hub passes null when it stops.
     */
    void setBluetoothGattServer(BluetoothGattServer server);
}
