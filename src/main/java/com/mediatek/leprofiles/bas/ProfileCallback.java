/*
 * GATT client callbacks of the battery service write the BatteryController's gatt,
 * batteryLevelCharacteristic and clientConfigDescriptor fields directly, and clear all three on
 * disconnect. After service discovery, the order is: find the battery service, then the level
 * characteristic, then its configuration descriptor, then request a read, and only then set up
 * notifications. Read results and notifications both go to handleBatteryCharacteristic, so the
 * controller parses one path whatever the source.
 */
package com.mediatek.leprofiles.bas;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.mediatek.leprofiles.BleGattUuid;
import com.mediatek.wearableProfiles.WearableClientProfile;

/**
 * GATT client callbacks of the battery service: finds the battery level characteristic, reads it
 * and turns its notifications on, and hands each value to the BatteryController.
 */
class ProfileCallback extends WearableClientProfile {

    private final BatteryController controller;

    ProfileCallback(BatteryController controller) {
        this.controller = controller;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // The gatt is stored as soon as the link is up, before discovery, so the controller holds
        // the handle even when the battery service later turns out to be missing.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            controller.gatt = gatt;
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // All three handles are dropped together, so nothing from the old link stays behind
            // for the next connection.
            controller.gatt = null;
            controller.batteryLevelCharacteristic = null;
            controller.clientConfigDescriptor = null;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(BleGattUuid.Service.BATTERY_SERVICE);
        // A remote without the battery service leaves the controller fields as they are.
        if (service == null) {
            return;
        }
        controller.gatt = gatt;
        controller.batteryLevelCharacteristic =
                service.getCharacteristic(BleGattUuid.Char.BATTERY_LEVEL);
        // Without the level characteristic there is nothing to read or subscribe to, so discovery
        // handling stops here.
        if (controller.batteryLevelCharacteristic == null) {
            return;
        }
        controller.clientConfigDescriptor = controller.batteryLevelCharacteristic
                .getDescriptor(BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG);
        // The first value comes from this read, through onCharacteristicRead, before any
        // notification arrives.
        controller.readBatteryLevel();
        // Subscribing needs both the controller's flag and the configuration descriptor; local
        // delivery is switched on first, then the controller is asked to enable notifications.
        if (controller.notifyEnabled && controller.clientConfigDescriptor != null) {
            gatt.setCharacteristicNotification(controller.batteryLevelCharacteristic, true);
            controller.enableNotification();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            int status) {
        // A failed read is dropped, so the controller never sees a value from an unsuccessful
        // request.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            controller.handleBatteryCharacteristic(characteristic);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
        // Notifications carry no status and are always forwarded.
        controller.handleBatteryCharacteristic(characteristic);
    }
}
