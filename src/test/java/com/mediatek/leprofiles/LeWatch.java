/*
 * Acts as the watch on both sides of GATT for the LE profile tests. The constructor registers the
 * device and an interceptor that gives any GATT link the app opens the pedometer and battery
 * services and records it in gatt. notify feeds characteristic changes straight into the app's
 * callback on that link. connectToPhone finds the phone's GATT server inside LeServerHub by
 * reflection, confirms its services and connects. After that, read, write and subscribe call the
 * server callback as the watch's own requests.
 */
package com.mediatek.leprofiles;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * A stand-in watch for the LE profiles on Robolectric's Bluetooth. As a GATT client it reads and
 * writes the phone's servers (it also confirms each service the phone adds, as the stack would);
 * as a GATT server it holds the pedometer and battery services the phone's clients use.
 */
class LeWatch {
    static final String ADDRESS = "AA:BB:CC:00:18:AA";
    static final UUID PEDOMETER_SERVICE = UUID.fromString("000018aa-0000-1000-8000-00805f9b34fb");

    final BluetoothDevice device;
    /**
     * Writable and notifiable, so the app can send commands to it and get frames back on the same
     * characteristic.
     */
    final BluetoothGattCharacteristic pedometer = new BluetoothGattCharacteristic(
            UUID.fromString("00002aaa-0000-1000-8000-00805f9b34fb"),
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE);
    /**
     * Readable and notifiable; the constructor gives it a configuration descriptor and a starting
     * value of 100.
     */
    final BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(BleGattUuid.Char.BATTERY_LEVEL,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ);
    /** The app's GATT link to the watch, once it opened one. */
    volatile BluetoothGatt gatt;
    /**
     * Set by connectToPhone; read, write, subscribe and phoneCharacteristic all need it set first.
     */
    BluetoothGattServer phone;
    private BluetoothGattServerCallback phoneCallback;
    /**
     * Incremented before each request, so every request the watch sends gets its own id, starting
     * at 1.
     */
    private int requestId;

    LeWatch() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("HITFIT 028");
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_DUAL);
        final BluetoothGattService pedometerService =
                new BluetoothGattService(PEDOMETER_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        pedometerService.addCharacteristic(pedometer);
        final BluetoothGattService batteryService =
                new BluetoothGattService(BleGattUuid.Service.BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        battery.addDescriptor(new BluetoothGattDescriptor(BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        batteryService.addCharacteristic(battery);
        // The level a test reads when it sets none of its own.
        battery.setValue(new byte[] {100});
        shadowOf(device).setGattConnectionInterceptor(g -> {
            shadowOf(g).addDiscoverableService(pedometerService);
            shadowOf(g).addDiscoverableService(batteryService);
            // Lets the app's client turn on notifications for both characteristics on this link.
            shadowOf(g).allowCharacteristicNotification(pedometer);
            shadowOf(g).allowCharacteristicNotification(battery);
            gatt = g;
            // the link comes up after connectGatt has returned, as a radio's does
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(g).notifyConnection(ADDRESS));
        });
    }

    /** The watch sends a notification of one of its characteristics. */
    void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        // The change reaches the app's callback synchronously on the caller's thread, so a test
        // can check results right after.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
    }

    /** Waits for the phone's GATT server, confirms every service it adds and connects to it. */
    void connectToPhone() {
        // Loops until LeServerHub exists and its private gattServer field holds a server with at
        // least one service, storing whatever server was found on each pass.
        waitFor(() -> {
            LeServerHub hub = LocalBluetoothLEManager.getInstance().leServerHub;
            BluetoothGattServer server = hub == null ? null : ReflectionHelpers.getField(hub, "gattServer");
            phone = server;
            return server != null && !server.getServices().isEmpty();
        });
        // All of the watch's requests to the phone go through the callback the app registered with
        // its server.
        phoneCallback = shadowOf(phone).getGattServerCallback();
        Set<UUID> confirmed = new HashSet<>();
        // One service is confirmed per pass and the scan starts over, because a confirmation may
        // lead the phone to add its next service to the list. The set keeps any service from being
        // confirmed twice, and the loop ends after a pass that finds nothing new.
        for (boolean more = true; more;) {
            more = false;
            for (BluetoothGattService service : phone.getServices()) {
                if (confirmed.add(service.getUuid())) {
                    phoneCallback.onServiceAdded(BluetoothGatt.GATT_SUCCESS, service);
                    more = true;
                    break;
                }
            }
        }
        // The connection is reported only after every service has been confirmed.
        shadowOf(phone).notifyConnection(device);
    }

    BluetoothGattCharacteristic phoneCharacteristic(UUID service, UUID characteristic) {
        return phone.getService(service).getCharacteristic(characteristic);
    }

    /** Reads a characteristic of the phone; the value of its response. */
    byte[] read(UUID service, UUID characteristic) {
        // Responses are cleared first, so the last one after the request is the phone's answer to
        // it; if the phone sends none, the get throws.
        shadowOf(phone).clearResponses();
        phoneCallback.onCharacteristicReadRequest(device, ++requestId, 0, phoneCharacteristic(service, characteristic));
        List<byte[]> responses = shadowOf(phone).getResponses();
        return responses.get(responses.size() - 1);
    }

    void write(UUID service, UUID characteristic, byte[] value) {
        // A non-prepared write with no response needed, at offset 0; the phone acts on the value
        // inside the callback.
        phoneCallback.onCharacteristicWriteRequest(device, ++requestId, phoneCharacteristic(service, characteristic),
                false, false, 0, value);
    }

    /** Writes the client configuration descriptor of a phone characteristic to get its notifications. */
    void subscribe(UUID service, UUID characteristic) {
        BluetoothGattDescriptor config = phoneCharacteristic(service, characteristic)
                .getDescriptor(BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG);
        // A non-prepared descriptor write that asks for a response, at offset 0, with the
        // enable-notification value.
        phoneCallback.onDescriptorWriteRequest(device, ++requestId, config, false, true, 0,
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /** Runs the main looper until the condition holds; the app's threads run meanwhile (20 s at most). */
    static void waitFor(BooleanSupplier condition) {
        // nanoTime keeps the 20 s deadline unaffected by changes to the wall clock.
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            // The deadline is checked only while the condition is false; the sleep lets the app's
            // own threads make progress between idles.
            assertTrue("timed out", System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs the tasks posted as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The link and LE singletons that the application's start creates, swapped for new ones and back. */
    static final String[][] SINGLETONS = {
            {"com.valbelia.bluetooth.KctBluetoothManager", "instance"},
            {"com.mediatek.wearable.WearableManager", "instance"},
            {"com.mediatek.wearableProfiles.WearableClientProfileManager", "instance"},
            {"com.mediatek.wearableProfiles.GattRequestManager", "instance"},
            {"com.mediatek.leprofiles.LocalBluetoothLEManager", "sInstance"},
            {"com.mediatek.leprofiles.LeServerHub", "instance"},
            {"com.mediatek.leprofiles.PxpFmStatusRegister", "instance"},
            {"com.mediatek.leprofiles.tip.CurrentTimeService", "instance"},
            {"com.mediatek.leprofiles.timeformat.TimeFormatServer", "mInstance"},
            {"com.mediatek.leprofiles.anp.AnpGattServerProxy", "instance"},
            {"com.mediatek.leprofiles.fmppxp.FmpGattServerProxy", "instance"},
            {"com.mediatek.leprofiles.fmppxp.FmpServerImpl", "instance"},
            {"com.mediatek.leprofiles.fmppxp.FmpGattClientProxy", "instance"},
            {"com.mediatek.leprofiles.fmppxp.PxpGattClientProxy", "instance"},
            {"com.mediatek.leprofiles.fmppxp.PxpController", "instance"},
            {"com.mediatek.leprofiles.fmppxp.TargetFinder", "instance"},
            {"com.mediatek.leprofiles.bas.BasGattClientProxy", "instance"},
            {"com.mediatek.leprofiles.bas.BatteryController", "instance"},
            {"com.mediatek.leprofiles.hr.HeartRateClientProxy", "instance"},
            {"com.mediatek.leprofiles.pdms.PDMSClientProxy", "mClientProxy"},
            {"com.mediatek.leprofiles.pdms.PedometerClient", "mClient"},
    };

    /** Sets the singletons to the given values (null for new ones); returns the values they had. */
    static Object[] swapSingletons(Object[] values) {
        // Each entry pairs a class name with a static field name, and the returned array follows
        // the same indexes, so a restore must pass back an array that an earlier call returned.
        Object[] old = new Object[SINGLETONS.length];
        for (int i = 0; i < SINGLETONS.length; i++) {
            try {
                Field field = Class.forName(SINGLETONS[i][0]).getDeclaredField(SINGLETONS[i][1]);
                field.setAccessible(true);
                old[i] = field.get(null);
                // With null every field is cleared; a missing class or field fails the test with
                // an AssertionError.
                field.set(null, values == null ? null : values[i]);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return old;
    }
}
