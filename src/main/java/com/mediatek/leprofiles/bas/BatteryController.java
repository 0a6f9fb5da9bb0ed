package com.mediatek.leprofiles.bas;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.mediatek.leprofiles.BleGattUuid;
import com.mediatek.wearableProfiles.GattRequestManager;
import com.mediatek.wearableProfiles.WearableClientProfileManager;

import java.util.TreeSet;
import java.util.UUID;

/**
 * Controller of Bluetooth Battery Service.
 */
class BatteryController {
    private static BatteryController instance = null;

    // flag shows whether notification of battery value is enabled.
    boolean notifyEnabled = true;

    // object of BluetoothGatt we are interested with.
    BluetoothGatt gatt = null;

    // below are Things this class should keep tracking.
    BluetoothGattCharacteristic batteryLevelCharacteristic = null;
    BluetoothGattDescriptor clientConfigDescriptor = null;
    private ProfileCallback profileCallback = null;
    private BatteryChangeListener batteryChangeListener = null;
    /**
     * Written to the client config descriptor to turn notifications on, low byte first.
     */
    private byte [] notifyValue = new byte[] { 0x01, 0x00 };

    // to store and present current battery level.
    private int batteryLevel = -1; // invalid value.

    /**
     * constructor is private, should not be called outside of this class.
     */
    private BatteryController() {

        // 1. Create Object of ProfileCallback.
        profileCallback = new ProfileCallback(this);

        // 2. Tell ProfileCallback UUIDs we are interested with.
        TreeSet<UUID> mUuids = new TreeSet<UUID>();
        mUuids.add(BleGattUuid.Char.BATTERY_LEVEL);
        mUuids.add(BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG);
        profileCallback.addUuids(mUuids);

        // 3. Register callback function.
        WearableClientProfileManager.getWearableClientProfileManager()
                                    .registerWearableClientProfile(profileCallback, null);
    }

    /**
     * Get the object of this class.
     * @return the object to this class.
     */
    public static BatteryController getInstance() {
        if (instance == null) {
            instance = new BatteryController();
        }
        return instance;
    }

    /**
     * Notify the event of battery value change to GUI.
     * @param newValue: battery level value.
     * @param directNotify: a boolean to control whether notify to GUI right now.
     *        This parameter is used by reading, which will obtain multiple battery values,
     *        but notify shall only send once.
     */
    final void notifyBatteryLevel(final int newValue, final boolean directNotify) {

        if (null != batteryChangeListener) {
            // Compare with the old value before overwriting batteryLevel, otherwise the change
            // check would always be false.
            boolean withDataChanged = (batteryLevel != newValue);

            // Update battery value.
            batteryLevel = newValue;

            // Notify battery level change.
            batteryChangeListener.onBatteryValueChanged(newValue,
                                                        directNotify && withDataChanged);
        }
    }

    void handleBatteryCharacteristic(final BluetoothGattCharacteristic characteristic) {
        if (null != characteristic) {
            BluetoothGattService service = characteristic.getService();
            if (service != null) {
                if (service.getUuid().equals(BleGattUuid.Service.BATTERY_SERVICE)) {
                    if (characteristic.getUuid().equals(BleGattUuid.Char.BATTERY_LEVEL)) {
                        byte[] value = characteristic.getValue();
                        if ((value != null) && (value.length > 0)) {
                            // value[0] is a signed byte, so values above 127 come through as
                            // negative.
                            notifyBatteryLevel(value[0], true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Read battery level from remote device.
     * remote address and characteristic are known by this class.
     * This function should be invoked by application's main thread.
     * Result obtained from onCharacteristicRead callback.
     */
    final void readBatteryLevel() {
        // Silently skipped until both gatt and the characteristic have been found.
        if ((gatt != null) && (batteryLevelCharacteristic != null)) {
            GattRequestManager.getInstance().readCharacteristic(gatt,
                                                                batteryLevelCharacteristic);
        }
    }

    /**
     * Enable notification of battery level from remote device.
     * remote address and characteristic are known by this class.
     * This function should be invoked by application's main thread.
     * Result announced by onDescriptorWrite callback.
     */
    final void enableNotification() {
        if ((gatt != null) && (clientConfigDescriptor != null)) {
            // The descriptor value must be set before the write is queued, because the write sends
            // the current value.
            clientConfigDescriptor.setValue(notifyValue);
            GattRequestManager.getInstance().writeDescriptor(gatt,
                                                             clientConfigDescriptor);
        }
    }

    public void setBatteryChangeListener(BatteryChangeListener listener) {
        batteryChangeListener = listener;
    }

    public void clearBatteryChangeListener() {
        batteryChangeListener = null;
    }

}
