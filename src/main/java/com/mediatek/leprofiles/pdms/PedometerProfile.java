/*
 * Adapts the wearable profile callbacks to PedometerClient. Connection changes set or clear the
 * client's Gatt, service and characteristic fields. Service discovery looks up the pedometer
 * service and characteristic and then starts the pedometer. Each change on that characteristic is
 * passed to parseData when it is exactly 20 bytes; the read, descriptor, RSSI and reliable-write
 * callbacks do nothing.
 */
package com.mediatek.leprofiles.pdms;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.mediatek.wearableProfiles.WearableClientProfile;

/**
 * Client profile for the pedometer service; tracks the connection and
 * forwards pedometer notifications to the client.
 */

class PedometerProfile extends WearableClientProfile {

    /**
     * Back-reference to the client that created this profile; this class writes the client's
     * package fields directly.
     */
    final PedometerClient client;

    PedometerProfile(PedometerClient c) {
        client = c;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
        Log.d("[wearable]PedoProfileImpl", "[onCharacteristicChanged] start");
        if (characteristic != null) {
            Log.d("[wearable]PedoProfileImpl",
                    "[onCharacteristicChanged] ID = " + characteristic.getUuid());
            // Changes to any other characteristic reaching this profile are ignored.
            if (PedometerClient.PEDOMETER_CHAR_UUID.equals(characteristic.getUuid())) {
                byte[] data = characteristic.getValue();
                Log.d("[wearable]PedoProfileImpl", "[onCharacteristicChanged] data = " + new String(data) + " length = " + data.length);
                // Exactly 20 bytes is required because parseData reads up to index 19 with no
                // length check of its own; shorter or longer values are dropped.
                if (data != null && data.length == 20) {
                    client.parseData(data);
                }
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {
        Log.d("[wearable]PedoProfileImpl", "onCharacteristicWrite: ");
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.d("[wearable]PedoProfileImpl", "[onConnectionStateChange] status = " + status + ", newState = " + newState);
        if (BluetoothProfile.STATE_CONNECTED == newState) {
            // Only the Gatt is stored on connect; the service and characteristic stay null until
            // discovery finishes.
            client.mBluetoothGatt = gatt;
            Log.d("[wearable]PedoProfileImpl", "[onConnectionStateChange] connect success");
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Clearing all three makes updateNotifyInterval and stopNotify skip their writes until
            // the next connect and discovery.
            client.mBluetoothGatt = null;
            client.mPedoService = null;
            client.mPedoChar = null;
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt,
            BluetoothGattDescriptor descriptor, int status) {
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
            BluetoothGattDescriptor descriptor, int status) {
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Looks up the service and then the characteristic inside it; the pedometer starts only
        // when both are found, and it relies on the mBluetoothGatt stored by an earlier connect.
        client.mPedoService = gatt.getService(PedometerClient.PEDOMETER_SERVICE_UUID);
        Log.d("[wearable]PedoProfileImpl", "[onServicesDiscovered] mPedoService = " + client.mPedoService);
        if (client.mPedoService != null) {
            client.mPedoChar = client.mPedoService
                    .getCharacteristic(PedometerClient.PEDOMETER_CHAR_UUID);
        } else {
            client.mPedoService = null;
        }
        Log.d("[wearable]PedoProfileImpl", "[onServicesDiscovered] mPedoChar = " + client.mPedoChar);
        if (client.mPedoChar != null) {
            client.startPedometer();
        }
    }

}
