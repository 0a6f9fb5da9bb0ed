/*
 * Puts a KctWatch in range of Robolectric's Bluetooth. place enables the default adapter and
 * registers the watch's address as a named LE device. It installs an interceptor that gives every
 * GATT link to the device the watch's service, allows notifications on its notify characteristic
 * and routes the link's callback through the watch. waitFor lets the main looper and the app's
 * worker threads run until a condition holds.
 */
package com.valbelia.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.concurrent.Callable;

/**
 * Puts a stand-in watch in range of Robolectric's Bluetooth: the adapter is on, the watch's address
 * is an LE device with its name, and every GATT link the app opens to it is handed to the watch.
 */
public class KctWatchHost {

    public static BluetoothDevice place(final KctWatch watch) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(watch.getAddress());
        shadowOf(device).setName(watch.getName());
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            shadowGatt.addDiscoverableService(watch.getService());
            shadowGatt.allowCharacteristicNotification(watch.getNotifyCharacteristic());
            // The app's original callback is given to attach, and its result replaces that
            // callback on the link.
            shadowGatt.setGattCallback(watch.attach(gatt, shadowGatt.getGattCallback()));
        });
        return device;
    }

    /**
     * Runs the main looper until the condition holds, giving the app's worker threads time; fails
     * after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 tries with 50 ms sleeps make about 10 s plus idle time; the looper is idled before
        // each check, so work already queued runs before the first check.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }
}
