/*
 * Find Me locator. The singleton registers a client profile that keeps the remote's Immediate
 * Alert Level characteristic and its gatt after discovery, and drops both on disconnect.
 * findTarget writes a level through the static writeAlertLevel, which PxpController also uses for
 * its range and link loss alerts. Every write is a one-byte write without response sent through
 * GattRequestManager.
 */
package com.mediatek.leprofiles.fmppxp;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.mediatek.leprofiles.BleGattUuid;
import com.mediatek.wearableProfiles.GattRequestManager;
import com.mediatek.wearableProfiles.WearableClientProfile;
import com.mediatek.wearableProfiles.WearableClientProfileManager;

import java.util.TreeSet;
import java.util.UUID;

/**
 * Find Me locator: makes the remote device alert by writing its Immediate Alert level.
 */
class TargetFinder {

    private static TargetFinder instance;

    /**
     * Volatile because the profile callbacks set these while findTarget reads them, possibly on
     * another thread.
     */
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCharacteristic alertLevel;

    private TargetFinder() {
        WearableClientProfile profile = new WearableClientProfile() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt = null;
                    alertLevel = null;
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                BluetoothGattService service = g.getService(BleGattUuid.Service.IMMEDIATE_ALERT);
                // Only a remote with the Immediate Alert service is kept; alertLevel can still be
                // null if the characteristic is missing.
                if (service != null) {
                    alertLevel = service.getCharacteristic(BleGattUuid.Char.ALERT_LEVEL);
                    gatt = g;
                }
            }
        };
        TreeSet<UUID> uuids = new TreeSet<UUID>();
        uuids.add(BleGattUuid.Char.ALERT_LEVEL);
        profile.addUuids(uuids);
        WearableClientProfileManager.getWearableClientProfileManager()
                .registerWearableClientProfile(profile, null);
    }

    /**
     * Synchronized lazy creation, so the profile is registered once.
     */
    static synchronized TargetFinder getInstance() {
        if (instance == null) {
            instance = new TargetFinder();
        }
        return instance;
    }

    /** Level 0 stops the remote alert, 1 is mild and 2 high. */
    void findTarget(int level) {
        // With no discovered remote, nothing is sent and only a warning is logged.
        writeAlertLevel(gatt, alertLevel, level);
    }

    static void writeAlertLevel(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            int level) {
        // A missing link or characteristic drops the write; callers get no error back.
        if (gatt == null || characteristic == null) {
            Log.w("TargetFinder", "no alert level characteristic on the remote device");
            return;
        }
        // No-response write type, so no write confirmation is awaited.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // The cast keeps the low 8 bits: level 2 is sent as the single byte 0x02.
        characteristic.setValue(new byte[] {(byte) level});
        GattRequestManager.getInstance().writeCharacteristic(gatt, characteristic);
    }
}
