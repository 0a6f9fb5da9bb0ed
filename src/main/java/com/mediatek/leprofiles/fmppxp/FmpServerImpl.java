/*
 * Find Me target on the GATT server side. It publishes a hard-coded Immediate Alert service and
 * answers remote writes to its Alert Level by calling the current alerter. The alerter starts as a
 * DefaultAlerter built from the first context and can be replaced at any time. The
 * BluetoothGattServer arrives later through setBluetoothGattServer and is used only to send write
 * responses. Any remote disconnect calls alert(0).
 */
package com.mediatek.leprofiles.fmppxp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.mediatek.leprofiles.BleGattUuid;
import com.mediatek.leprofiles.LeServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Find Me target: the Immediate Alert service, whose Alert Level a remote device writes to make
 * this phone alert (through the DefaultAlerter, or a customized alerter). A disconnect stops the
 * alert.
 */
class FmpServerImpl implements LeServer {

    /**
     * Created lazily by getInstance; contexts passed on later calls are ignored.
     */
    private static FmpServerImpl instance;

    /**
     * Volatile, so a replacement set from another thread is seen by the server callback; it must
     * not be null, since the callback calls it unchecked.
     */
    private volatile FmpServerAlerter alerter;
    /**
     * Null until setBluetoothGattServer; until then write requests are handled but never answered.
     */
    private volatile BluetoothGattServer gattServer;

    private final BluetoothGattServerCallback callback = new BluetoothGattServerCallback() {
        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                BluetoothGattCharacteristic characteristic, boolean preparedWrite,
                boolean responseNeeded, int offset, byte[] value) {
            // Writes to any other characteristic are ignored and get no response at all.
            if (!BleGattUuid.Char.ALERT_LEVEL.equals(characteristic.getUuid())) {
                return;
            }
            // Status used when the value is malformed.
            int status = BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH;
            // Exactly one byte at offset 0 is accepted: {2} at offset 0 reaches alert(2), while
            // {1, 2}, an empty value or offset 1 answer GATT_INVALID_ATTRIBUTE_LENGTH without
            // alerting.
            if (value != null && value.length == 1 && offset == 0) {
                characteristic.setValue(value);
                // Masking with 0xFF turns byte 0xFF into 255 rather than -1; a level the alerter
                // rejects answers GATT_FAILURE.
                status = alerter.alert(value[0] & 0xFF) ? BluetoothGatt.GATT_SUCCESS
                        : BluetoothGatt.GATT_FAILURE;
            }
            // Read once, so the null check and the call use the same server even if it is replaced
            // meanwhile.
            BluetoothGattServer server = gattServer;
            // The response echoes the offset and the written value.
            if (responseNeeded && server != null) {
                server.sendResponse(device, requestId, status, offset, value);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            // Any device's disconnect stops the alert, whichever device started it.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d("FmpServer", "remote gone, stop alert");
                alerter.alert(0);
            }
        }
    };

    private FmpServerImpl(Context context) {
        alerter = new DefaultAlerter(context);
    }

    /**
     * Synchronized, so concurrent first calls still build one instance and one alerter.
     */
    static synchronized FmpServerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new FmpServerImpl(context);
        }
        return instance;
    }

    void setCustomizedAlerter(FmpServerAlerter customizedAlerter) {
        alerter = customizedAlerter;
    }

    @Override
    public BluetoothGattServerCallback getGattServerCallback() {
        return callback;
    }

    @Override
    public List<BluetoothGattService> getHardCodeProfileServices() {
        BluetoothGattService service = new BluetoothGattService(
                BleGattUuid.Service.IMMEDIATE_ALERT, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The Alert Level is declared write-without-response with write permission only, so it
        // cannot be read.
        service.addCharacteristic(new BluetoothGattCharacteristic(BleGattUuid.Char.ALERT_LEVEL,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
        services.add(service);
        return services;
    }

    @Override
    public void setBluetoothGattServer(BluetoothGattServer server) {
        gattServer = server;
    }
}
