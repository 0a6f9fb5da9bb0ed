// Stand-in for the watch-link SDK's WearableClientProfileManager (com.mediatek.wearableProfiles),
// which no registry serves. While WearableManager's link is connected it holds a GATT connection
// to the link's device (BluetoothDevice.connectGatt), discovers its services and hands every GATT
// callback to the registered profiles: connection, services and RSSI to all of them,
// characteristic and descriptor callbacks to those that added the characteristic's UUID.
package com.mediatek.wearableProfiles;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class WearableClientProfileManager {

    private static final String TAG = "WearableClientProfileManager";
    private static WearableClientProfileManager instance;

    /** Each profile with the handler its callbacks run on (null: on the GATT callback thread). */
    private final Map<WearableClientProfile, Handler> profiles =
            new LinkedHashMap<WearableClientProfile, Handler>();
    private volatile BluetoothGatt gatt;
    private final BluetoothGattCallback dispatcher = new Dispatcher();

    private WearableClientProfileManager() {
        WearableManager.getInstance().registerWearableListener(new LinkListener());
    }

    public static synchronized WearableClientProfileManager getWearableClientProfileManager() {
        if (instance == null) {
            instance = new WearableClientProfileManager();
        }
        return instance;
    }

    public void registerWearableClientProfile(WearableClientProfile profile, Handler handler) {
        synchronized (profiles) {
            profiles.put(profile, handler);
        }
    }

    private Map<WearableClientProfile, Handler> snapshot() {
        synchronized (profiles) {
            return new LinkedHashMap<WearableClientProfile, Handler>(profiles);
        }
    }

    private synchronized void open() {
        Context context = WearableManager.getInstance().getContext();
        BluetoothDevice device = WearableManager.getInstance().getLERemoteDevice();
        if (gatt != null || context == null || device == null || snapshot().isEmpty()) {
            return;
        }
        try {
            gatt = device.connectGatt(context, false, dispatcher);
        } catch (SecurityException e) {
            Log.e(TAG, "connectGatt refused: " + e.getMessage());
        }
    }

    private synchronized void close() {
        final BluetoothGatt closing = gatt;
        if (closing == null) {
            return;
        }
        gatt = null;
        GattRequestManager.getInstance().clear(closing);
        closing.disconnect();
        closing.close();
        toAll(p -> p.onConnectionStateChange(closing, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED));
    }

    private void toMatching(UUID characteristicUuid, ProfileCall call) {
        for (Map.Entry<WearableClientProfile, Handler> entry : snapshot().entrySet()) {
            if (entry.getKey().uuids.contains(characteristicUuid)) {
                run(entry, call);
            }
        }
    }

    private void toAll(ProfileCall call) {
        for (Map.Entry<WearableClientProfile, Handler> entry : snapshot().entrySet()) {
            run(entry, call);
        }
    }

    private static void run(Map.Entry<WearableClientProfile, Handler> entry, ProfileCall call) {
        WearableClientProfile profile = entry.getKey();
        if (entry.getValue() != null) {
            entry.getValue().post(() -> call.on(profile));
        } else {
            call.on(profile);
        }
    }

    private interface ProfileCall {
        void on(WearableClientProfile profile);
    }

    /** Opens GATT when the link comes up and closes it when the link leaves "connected". */
    private class LinkListener implements WearableListener {
        @Override
        public void onConnectChange(int oldState, int newState) {
            if (newState == 3) {
                open();
            } else if (oldState == 3) {
                close();
            }
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {
        }

        @Override
        public void onModeSwitch(int mode) {
        }
    }

    private class Dispatcher extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g != gatt) {
                return;
            }
            if (newState != BluetoothProfile.STATE_CONNECTED) {
                GattRequestManager.getInstance().clear(g);
            }
            // the profiles hear of the link before any discovery result can reach them
            toAll(p -> p.onConnectionStateChange(g, status, newState));
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            toAll(p -> p.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            toMatching(c.getUuid(), p -> p.onCharacteristicRead(g, c, status));
            GattRequestManager.getInstance().onRequestCompleted(g);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            toMatching(c.getUuid(), p -> p.onCharacteristicWrite(g, c, status));
            GattRequestManager.getInstance().onRequestCompleted(g);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            toMatching(c.getUuid(), p -> p.onCharacteristicChanged(g, c));
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            toMatching(d.getCharacteristic().getUuid(), p -> p.onDescriptorRead(g, d, status));
            GattRequestManager.getInstance().onRequestCompleted(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            toMatching(d.getCharacteristic().getUuid(), p -> p.onDescriptorWrite(g, d, status));
            GattRequestManager.getInstance().onRequestCompleted(g);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            toAll(p -> p.onReadRemoteRssi(g, rssi, status));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            toAll(p -> p.onReliableWriteCompleted(g, status));
        }
    }
}
