/*
 * Makes a test wristband reachable through Robolectric's Bluetooth shadows. plugIn switches the
 * default adapter on and registers the address as a named LE device. It installs an interceptor
 * that hands every GATT link the app opens to that address over to the WristbandDevice. await lets
 * the main looper run the app's queued work until a test condition holds.
 */
package com.garmetor.wristband2.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.concurrent.Callable;

/**
 * Puts a stand-in wristband on the air through Robolectric's GATT shadows: a GATT connection to
 * its address reaches it.
 */
public final class BandOnAir {

    private BandOnAir() {
    }

    public static WristbandDevice plugIn(String address, String name) {
        final WristbandDevice band = new WristbandDevice();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                ShadowBluetoothGatt link = shadowOf(gatt);
                link.addDiscoverableService(band.getService());
                // The app's original callback is passed into attach, and the result replaces it on
                // the link; accept runs only after this swap.
                link.setGattCallback(band.attach(gatt, link.getGattCallback()));
                band.accept();
            }
        });
        return band;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after the condition comes back false, so a condition that
        // is already true returns at once however late it is.
        long until = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs the tasks posted by the final state change before the caller checks
        // its results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
