/*
 * Server side of the Alert Notification profile, run by LeServerHub. getHardCodeProfileServices
 * builds one service with two readable category characteristics, two notifying ones with client
 * configuration descriptors and a write-only control point. The callback answers reads with the
 * controller's supported-category bytes, hands descriptor writes and control-point commands to the
 * controller, and resets the controller's alert status when the link drops. Responses go through
 * the GATT server the hub sets, read into a local before each use.
 */
package com.mediatek.leprofiles.anp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.mediatek.leprofiles.BleGattUuid;
import com.mediatek.leprofiles.LeServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Alert Notification server: publishes the supported alert categories and keeps, through
 * NotificationController2, which alert types and categories the client enabled with its client
 * configuration descriptors and the control point.
 */
public class AnpGattServerProxy implements LeServer {

    /** Control point answer for a command the server does not know. */
    private static final int COMMAND_NOT_SUPPORTED = 0xA0;
    /**
     * Alert types passed to the controller; 0 marks a characteristic that is neither.
     */
    private static final int NEW_ALERT = 1;
    private static final int UNREAD_ALERT = 2;
    private static AnpGattServerProxy instance;

    private final NotificationController2 controller;
    /**
     * Volatile because the hub sets it from another thread; it is null before start and after
     * stop, and responses are then dropped.
     */
    private volatile BluetoothGattServer gattServer;

    private AnpGattServerProxy(Context context) {
        // The categories are added and the supported list is computed once, when the instance is
        // built.
        controller = new NotificationController2(context);
        // categories 0 (simple alert) to 9 (instant message) of the Alert Category ID
        TreeSet<Byte> categories = new TreeSet<Byte>();
        for (byte category = 0; category <= 9; category++) {
            categories.add(category);
        }
        controller.addCategories(categories);
        controller.updateSupportedCategories();
    }

    public static synchronized LeServer getInstance(Context context) {
        if (instance == null) {
            instance = new AnpGattServerProxy(context);
        }
        return instance;
    }

    @Override
    public BluetoothGattServerCallback getGattServerCallback() {
        return callback;
    }

    @Override
    public List<BluetoothGattService> getHardCodeProfileServices() {
        // Builds a fresh service object on each call, and the hub calls this at every start.
        BluetoothGattService service = new BluetoothGattService(
                BleGattUuid.Service.ALERT_NOTIFICATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(readable(BleGattUuid.Char.SUPPORTED_NEW_ALERT_CATEGORY));
        service.addCharacteristic(notifying(BleGattUuid.Char.NEW_ALERT));
        service.addCharacteristic(readable(BleGattUuid.Char.SUPPORTED_UNREAD_ALERT_CATEGORY));
        service.addCharacteristic(notifying(BleGattUuid.Char.UNREAD_ALERT_STATUS));
        service.addCharacteristic(new BluetoothGattCharacteristic(
                BleGattUuid.Char.ALERT_NOTIFICATION_CONTROL_POINT,
                BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
        services.add(service);
        return services;
    }

    @Override
    public void setBluetoothGattServer(BluetoothGattServer server) {
        gattServer = server;
    }

    private static BluetoothGattCharacteristic readable(UUID uuid) {
        return new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
    }

    private static BluetoothGattCharacteristic notifying(UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGattDescriptor config = new BluetoothGattDescriptor(
                BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        // Notifications start off until the client writes the descriptor.
        config.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        characteristic.addDescriptor(config);
        return characteristic;
    }

    private void respond(BluetoothDevice device, int requestId, int status, int offset,
            byte[] value) {
        // Read once into a local, so a stop between the check and the call cannot null it.
        BluetoothGattServer server = gattServer;
        if (server != null) {
            server.sendResponse(device, requestId, status, offset, value);
        }
    }

    private static int alertTypeOf(UUID characteristicUuid) {
        if (BleGattUuid.Char.NEW_ALERT.equals(characteristicUuid)) {
            return NEW_ALERT;
        }
        return BleGattUuid.Char.UNREAD_ALERT_STATUS.equals(characteristicUuid) ? UNREAD_ALERT : 0;
    }

    private final BluetoothGattServerCallback callback = new BluetoothGattServerCallback() {
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The controller's alert status is reset on every disconnect.
                controller.resetAlertStatus();
            }
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                BluetoothGattCharacteristic characteristic) {
            // Both category characteristics get the same bytes, because the read does not check
            // which characteristic was asked for.
            byte[] value = controller.getSupportedCategories();
            // An offset equal to the length is valid and returns an empty value; e.g. a 2-byte
            // value read at offset 2 gives nothing, and at offset 3 gives GATT_INVALID_OFFSET.
            if (offset < 0 || offset > value.length) {
                respond(device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, null);
                return;
            }
            respond(device, requestId, BluetoothGatt.GATT_SUCCESS, offset,
                    Arrays.copyOfRange(value, offset, value.length));
        }

        /** Control point: command id, then category id (0xFF for all categories). */
        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                BluetoothGattCharacteristic characteristic, boolean preparedWrite,
                boolean responseNeeded, int offset, byte[] value) {
            int status = BluetoothGatt.GATT_SUCCESS;
            // Two bytes are needed: command and category.
            if (value == null || value.length < 2) {
                status = BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH;
            } else if (value[0] >= 0 && value[0] <= 3) {
                // 0 and 2 are new alerts, 1 and 3 unread alerts; 0 and 1 enable, 2 and 3 disable
                int alertType = value[0] % 2 == 0 ? NEW_ALERT : UNREAD_ALERT;
                // Example: 01 FF enables unread alerts for all categories; 02 03 disables new
                // alerts of category 3.
                controller.setAlertEnabled(alertType, value[1], value[0] < 2);
            } else if (value[0] != 4 && value[0] != 5) {
                // 4 and 5 ask for the pending alerts at once; there are none to send
                status = COMMAND_NOT_SUPPORTED;
            }
            // A write sent without a response request gets none, and its status is dropped.
            if (responseNeeded) {
                respond(device, requestId, status, offset, null);
            }
        }

        @Override
        public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                BluetoothGattDescriptor descriptor) {
            // A descriptor on any other characteristic asks the controller for alert type 0.
            int alertType = alertTypeOf(descriptor.getCharacteristic().getUuid());
            byte[] value = controller.getClientConfig(alertType) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            respond(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
                BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded,
                int offset, byte[] value) {
            int status = BluetoothGatt.GATT_SUCCESS;
            if (value == null || value.length == 0) {
                status = BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH;
            } else {
                // The descriptor keeps the raw bytes written, while the controller gets only bit 0
                // of the first byte: 01 00 turns notifications on, 00 00 turns them off.
                descriptor.setValue(value);
                controller.setClientConfig(alertTypeOf(descriptor.getCharacteristic().getUuid()),
                        value[0] & 0x01);
            }
            if (responseNeeded) {
                // The written value is echoed back in the response.
                respond(device, requestId, status, offset, value);
            }
        }
    };
}
