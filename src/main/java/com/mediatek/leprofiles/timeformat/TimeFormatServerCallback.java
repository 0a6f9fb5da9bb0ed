/*
 * Answers the remote client's GATT requests for the time format service. Characteristic reads
 * return the cached format, reads of the configuration descriptor report whether notifications are
 * on, and writes to that descriptor turn mIsEnabled on or off. Connection changes record or clear
 * the device that TimeFormatObserver notifies. Responses go through the server's mGattServer and
 * are skipped while it is null, and requests for other UUIDs get no response.
 */
package com.mediatek.leprofiles.timeformat;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.mediatek.leprofiles.BleGattUuid;

import java.util.Arrays;
import java.util.UUID;

/**
 * Class for Time Format Server callback.
 */
class TimeFormatServerCallback extends BluetoothGattServerCallback {
    final TimeFormatServer server;

    TimeFormatServerCallback(TimeFormatServer s) {
        server = s;
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device,
            int requestId,
            int offset,
            BluetoothGattCharacteristic characteristic) {

        UUID serviceUuid = null;
        UUID charUuid = null;

        if (characteristic != null) {
            BluetoothGattService service = characteristic.getService();
            serviceUuid = service.getUuid();
            charUuid = characteristic.getUuid();
            if (!BleGattUuid.Service.TIME_FORMAT_SERVICE.equals(serviceUuid)
                    || !BleGattUuid.Char.TIME_FORMAT.equals(charUuid)) {
                return;
            }
        }

        // Refreshes the value from the cache before answering, so the client gets the current
        // format as a single unsigned byte.
        characteristic.setValue(server.getCurrentFormat(), BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        Log.d("TimeFormatGattServer", "onCharacteristicReadRequest, Current Time format: "
                + server.getCurrentFormat());
        byte[] value = characteristic.getValue();

        /* Send response to client */
        if (null != server.mGattServer) {
            // The offset may equal the length: with the one-byte value, offset 0 sends that byte,
            // offset 1 sends an empty array, and offset 2 or a negative offset is answered with an
            // invalid-offset status.
            if (value == null || offset < 0 || offset > value.length) {
                server.mGattServer.sendResponse(device, requestId,
                        BluetoothGatt.GATT_INVALID_OFFSET, offset, null);
                return;
            }
            server.mGattServer.sendResponse(device,
                    requestId,
                    BluetoothGatt.GATT_SUCCESS,
                    offset,
                    Arrays.copyOfRange(value, offset, value.length));
        }
    }

    /**
     * Ignores writes and sends no response; the characteristic is built with read permission only.
     */
    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device,
            int requestId,
            BluetoothGattCharacteristic characteristic,
            boolean preparedWrite,
            boolean responseNeeded,
            int offset,
            byte[] value) {
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {

        Log.v("TimeFormatGattServer", "onConnectionStateChange- device:"
                + device + " status:" + status + " newState:" + newState);

        // A disconnect of any device clears the device and the enable flag, so a new client must
        // enable notifications again; a connect replaces the stored device.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {   
            server.mDevice = null;
            server.mIsEnabled = false;
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            server.mDevice = device;
        }
    }

    @Override
    public void onDescriptorReadRequest(BluetoothDevice device,
            int requestId, int offset, BluetoothGattDescriptor desc) {

        // Starts as the disabled value and switches to the enabled value only when mIsEnabled is
        // set.
        byte[] result = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;

        UUID descUuid = null;
        UUID charUuid = null;
        UUID serviceUuid = null;

        BluetoothGattCharacteristic charac = desc.getCharacteristic();
        descUuid = desc.getUuid();
        charUuid = charac.getUuid();
        serviceUuid = charac.getService().getUuid();
        // The UUID check runs only when the Gatt server is set; with no server, nothing is sent
        // and only a log line is written.
        if (null != server.mGattServer) {
            if (!BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG.equals(descUuid)
                    || !BleGattUuid.Char.TIME_FORMAT.equals(charUuid)
                    || !BleGattUuid.Service.TIME_FORMAT_SERVICE.equals(serviceUuid)) {
                Log.e("TimeFormatGattServer", "onDescriptorReadRequest(), UUID not matched: "
                        + "service: " + serviceUuid
                        + ", characteristic: " + charUuid
                        + ", descriptor: " + descUuid);
                return;
            }

            if (server.mIsEnabled) {
                result = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            }

            Log.d("TimeFormatGattServer", "onDescriptorReadRequest, result = "
                    + server.mIsEnabled);

            // The full two-byte value is sent whatever offset was requested.
            server.mGattServer.sendResponse(device, requestId,
                    BluetoothGatt.GATT_SUCCESS, offset, result);
        } else {
            Log.e("TimeFormatGattServer", "onDescriptorReadRequest(), UUID error: "
                    + "service: " + serviceUuid
                    + ", charactor: " + charUuid
                    + ", desc: " + descUuid);
        }
    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device,
            int requestId, BluetoothGattDescriptor desc, boolean preparedWrite,
            boolean responseNeeded, int offset, byte[] value) {
        // The descriptor's stored bytes are the base into which the written value is merged at the
        // offset.
        byte[] data = desc.getValue();
        BluetoothGattCharacteristic bc = desc.getCharacteristic();
        UUID descUuid = desc.getUuid();
        UUID charUuid = bc.getUuid();
        UUID serviceUuid = bc.getService().getUuid();

        if (!BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG.equals(descUuid)
                || !BleGattUuid.Char.TIME_FORMAT.equals(charUuid)
                || !BleGattUuid.Service.TIME_FORMAT_SERVICE.equals(serviceUuid)) {
            return;
        }

        // A descriptor with no value is treated as empty, so only offset 0 passes the range check
        // below.
        if (data == null) {
            data = new byte[0];
        }
        // The offset may equal the stored length, which appends; any larger or negative offset is
        // refused with an invalid-offset status.
        if (offset < 0 || offset > data.length) {
            if (responseNeeded && null != server.mGattServer) {
                server.mGattServer.sendResponse(device, requestId,
                        BluetoothGatt.GATT_INVALID_OFFSET, offset, null);
            }
            return;
        }
        // An empty write has no configuration byte to inspect, so it is refused with a failure
        // status.
        if (value == null || value.length == 0) {
            if (responseNeeded && null != server.mGattServer) {
                server.mGattServer.sendResponse(device, requestId,
                        BluetoothGatt.GATT_FAILURE, offset, null);
            }
            return;
        }

        byte[] curData = null;
        // Both branches build the stored bytes before the offset followed by the written value,
        // dropping anything after the written range. E.g. stored {0x01,0x00}, offset 1 and value
        // {0x02} give {0x01,0x02}; stored {0x00}, offset 1 and value {0x01,0x00} give
        // {0x00,0x01,0x00}.
        if (data.length >= (offset + value.length)) {
            curData = new byte[offset + value.length];
            System.arraycopy(data, 0, curData, 0, offset);
        } else {
            curData = new byte[offset + value.length];
            System.arraycopy(data, 0, curData, 0, data.length);
        }

        System.arraycopy(value, 0, curData, offset, value.length);

        if (preparedWrite) {
            // Prepared write: the descriptor value is not updated here
           Log.v("TimeFormatGattServer",
                    "onCharacteristicWriteRequest - preparedWrite write\n");
        } else {
            Log.v("TimeFormatGattServer",
                    "onDescriptorWriteRequest - a normal write\n");
            desc.setValue(curData);
        }

        // Only bit 0 of the first written byte is tested. The enable mask is 0x01 and the disable
        // mask is 0x00, so the second branch matches whenever bit 0 is clear: e.g. 0x01 enables,
        // while 0x00 or 0x02 disables. The flag is updated for prepared writes too, even though
        // the descriptor keeps its old bytes.
        if (BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0] == (value[0]
                & BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0])) {
            server.mIsEnabled = true;

        } else if (BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE[0]
                == (value[0] & BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE[0])) {
            server.mIsEnabled = false;
        }

        Log.d("TimeFormatGattServer", "onDescriptorWriteRequest, enabled: "
                + server.mIsEnabled);

        /* Check and response to Gatt Client */
        if (responseNeeded && null != server.mGattServer) {
            // The success response echoes the written value, not the merged descriptor bytes.
            server.mGattServer.sendResponse(device, requestId,
                    BluetoothGatt.GATT_SUCCESS, offset, value);
        }
    }

    @Override
    public void onServiceAdded(int status, BluetoothGattService service) {
    }
}
