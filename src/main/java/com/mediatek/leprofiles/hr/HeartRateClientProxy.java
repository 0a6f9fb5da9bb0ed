/*
 * Heart rate client. The singleton registers a client profile for the Heart Rate Measurement UUID.
 * On every service discovery it enables notifications locally and writes the configuration
 * descriptor through GattRequestManager. Each notification is parsed by reading the flags byte to
 * pick an 8-bit or a 16-bit value at offset 1, and the result goes to the one registered listener.
 */
package com.mediatek.leprofiles.hr;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.mediatek.leprofiles.BleGattUuid;
import com.mediatek.wearableProfiles.GattRequestManager;
import com.mediatek.wearableProfiles.WearableClientProfile;
import com.mediatek.wearableProfiles.WearableClientProfileManager;

import java.util.TreeSet;
import java.util.UUID;

/**
 * Heart rate service client: turns on the Heart Rate Measurement notifications of the remote
 * device and passes each measured value to the registered listener.
 */
public class HeartRateClientProxy {

    private static HeartRateClientProxy instance;

    /**
     * Null when no listener is registered; measurements are then dropped.
     */
    private volatile HRListener listener;

    private HeartRateClientProxy() {
        WearableClientProfile profile = new WearableClientProfile() {
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // Runs on every discovery, so notifications are re-enabled after each reconnect.
                enableNotification(gatt);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt,
                    BluetoothGattCharacteristic characteristic) {
                onMeasurement(characteristic);
            }
        };
        TreeSet<UUID> uuids = new TreeSet<UUID>();
        uuids.add(BleGattUuid.Char.HEART_RATE_MEASUREMENT);
        profile.addUuids(uuids);
        WearableClientProfileManager.getWearableClientProfileManager()
                .registerWearableClientProfile(profile, null);
    }

    /**
     * Synchronized lazy creation, so the profile is registered only once.
     */
    public static synchronized HeartRateClientProxy getInstance() {
        if (instance == null) {
            instance = new HeartRateClientProxy();
        }
        return instance;
    }

    /**
     * One listener at a time; registering replaces the previous one.
     */
    public void registerHRListener(HRListener hrListener) {
        listener = hrListener;
    }

    public void unregisterHReListener() {
        listener = null;
    }

    private void enableNotification(BluetoothGatt gatt) {
        // A remote without the service or characteristic is left untouched.
        BluetoothGattService service = gatt.getService(BleGattUuid.Service.HEART_RATE);
        BluetoothGattCharacteristic measurement = service == null ? null
                : service.getCharacteristic(BleGattUuid.Char.HEART_RATE_MEASUREMENT);
        if (measurement == null) {
            return;
        }
        // Local delivery is switched on first; the descriptor write then asks the remote to start
        // sending.
        gatt.setCharacteristicNotification(measurement, true);
        BluetoothGattDescriptor config =
                measurement.getDescriptor(BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG);
        if (config != null) {
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            GattRequestManager.getInstance().writeDescriptor(gatt, config);
        }
    }

    /** Bit 0 of the flags byte tells whether the value is a uint8 or a uint16. */
    private void onMeasurement(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        HRListener current = listener;
        // At least the flags byte and one value byte are needed; a listener read once here is used
        // below even if it is unregistered meanwhile.
        if (value == null || value.length < 2 || current == null) {
            return;
        }
        // Flags 0x00 with {0x00, 0x48} reads uint8 72; flags 0x01 with {0x01, 0x48, 0x00} reads
        // little-endian uint16 72.
        int format = (value[0] & 0x01) == 0 ? BluetoothGattCharacteristic.FORMAT_UINT8
                : BluetoothGattCharacteristic.FORMAT_UINT16;
        Integer heartRate = characteristic.getIntValue(format, 1);
        // getIntValue gives null when the value is too short, e.g. a uint16 flag with only 2
        // bytes; then nothing is reported.
        if (heartRate != null) {
            current.onHeartRateNotify(heartRate);
        }
    }
}
