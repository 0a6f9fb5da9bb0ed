/*
 * Holds at most one BluetoothGatt, for the address in deviceAddress: connect replaces it and close
 * drops both. Callers must call initialize before connect. getGattService finds the watch's
 * services only after ACTION_GATT_SERVICES_DISCOVERED. A GattListener must be set before writing,
 * because write and notification outcomes that arrive with no listener are dropped. The binder
 * hands this same instance to the bound component.
 */
package com.dorlebex.hitfitpro.fota.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.hitfitpro.fota.ble.GattUuids;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * The GATT connection of a firmware update, bound by UpdateService. Connection, service discovery
 * and characteristic reads go out as broadcasts (a read with the value as UTF-8 text in
 * EXTRA_INFO); writes, descriptor writes and notifications go to the GattListener. Every callback
 * runs on the handler set with setHandler.
 */
public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_UUID = "com.example.bluetooth.le.EXTRA_UUID";
    public static final String EXTRA_INFO = "com.example.bluetooth.le.EXTRA_INFO";

    private final IBinder binder = new LocalBinder();
    /**
     * Callbacks go here until setHandler replaces it; anything already posted still runs on the
     * old handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Address of the device bluetoothGatt belongs to; connect compares against it to reuse the
     * client.
     */
    private String deviceAddress;
    /**
     * One listener at a time; setGattListener replaces the previous one.
     */
    private GattListener gattListener;

    public interface GattListener {

        void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

        void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status);

        void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing on unbind leaves no GATT client open once the binding ends; a later bind needs a
        // new connect.
        close();
        return super.onUnbind(intent);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setGattListener(GattListener gattListener) {
        this.gattListener = gattListener;
    }

    /**
     * Must run before connect, which refuses while bluetoothAdapter is null. Returns false when
     * the system has no Bluetooth adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        return bluetoothAdapter != null;
    }

    /**
     * Opens the connection to the device at address ("AA:BB:CC:DD:EE:FF"), or reopens it when it
     * is the device already known.
     */
    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG, "connect: not initialized or no address");
            return false;
        }
        if (address.equals(deviceAddress) && bluetoothGatt != null) {
            return bluetoothGatt.connect();
        }
        // A different device, or no client: the old client is closed first, so its callbacks stop
        // before a new one opens.
        close();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // autoConnect false makes a direct connection attempt; the result arrives in
        // gattCallback.onConnectionStateChange.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        deviceAddress = address;
        return bluetoothGatt != null;
    }

    /**
     * Keeps the client, so connect with the same address can reopen it; ACTION_GATT_DISCONNECTED
     * follows.
     */
    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /**
     * Drops both the client and the address, so the next connect opens a new client whatever
     * address it gets.
     */
    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        deviceAddress = null;
    }

    public BluetoothGattService getGattService(String uuid) {
        // null while there is no client. UUID.fromString throws IllegalArgumentException on
        // malformed text.
        return bluetoothGatt == null ? null : bluetoothGatt.getService(UUID.fromString(uuid));
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt != null && characteristic != null) {
            // The value comes back as ACTION_DATA_AVAILABLE through onRead; with no client nothing
            // is sent.
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /**
     * A write request; its outcome comes to GattListener.onCharacteristicWrite.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (bluetoothGatt == null) {
            return false;
        }
        characteristic.setValue(value);
        // WRITE_TYPE_DEFAULT asks the watch for a write response, so onCharacteristicWrite reports
        // the watch's acknowledgement, which FotaTransferManager waits for before each next step.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // false when the stack refuses the request, for example while another GATT operation is
        // still in flight.
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Turns the characteristic's notifications on at both ends; the watch's answer comes to
     * GattListener.onDescriptorWrite.
     */
    public boolean enableNotification(BluetoothGattCharacteristic characteristic) {
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuids.clientConfig);
        if (bluetoothGatt == null || descriptor == null
                || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return bluetoothGatt.writeDescriptor(descriptor);
    }

    private void broadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            // Posted so that broadcasts and listeners run on the handler's thread, not on the
            // Bluetooth binder thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        broadcast(ACTION_GATT_CONNECTED);
                        // Discovery starts on every connect; services are known only after
                        // ACTION_GATT_SERVICES_DISCOVERED.
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        broadcast(ACTION_GATT_DISCONNECTED);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        broadcast(ACTION_GATT_SERVICES_DISCOVERED);
                    } else {
                        // A failed discovery is only logged; no broadcast goes out.
                        Log.w(TAG, "onServicesDiscovered: status " + status);
                    }
                }
            });
        }

        // The older callback form. Its value is fetched here, before posting, not read later
        // inside the runnable.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onRead(characteristic, characteristic.getValue(), status);
        }

        // The newer form passes the value directly; both forms end in onRead.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            onRead(characteristic, value, status);
        }

        /**
         * A failed read still goes out, without EXTRA_INFO, so that the update hears of it.
         */
        private void onRead(final BluetoothGattCharacteristic characteristic, final byte[] value, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ACTION_DATA_AVAILABLE);
                    // EXTRA_UUID is always set, so a receiver can match the answer to its read
                    // even without EXTRA_INFO.
                    intent.putExtra(EXTRA_UUID, characteristic.getUuid().toString());
                    if (status == BluetoothGatt.GATT_SUCCESS && value != null) {
                        try {
                            intent.putExtra(EXTRA_INFO, new String(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            Log.w(TAG, "read: " + e);
                        }
                    }
                    sendBroadcast(intent);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs, so a listener cleared with
                    // setGattListener(null) after the post receives nothing.
                    if (gattListener != null) {
                        gattListener.onCharacteristicWrite(characteristic, status);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gattListener != null) {
                        gattListener.onDescriptorWrite(descriptor, status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Value fetched before posting, as in the older read form.
            onChanged(characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onChanged(characteristic, value);
        }

        private void onChanged(final BluetoothGattCharacteristic characteristic, final byte[] value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gattListener != null) {
                        gattListener.onCharacteristicChanged(characteristic, value);
                    }
                }
            });
        }
    };
}
