/*
 * Manages one GATT connection and turns it into a byte pipe for subclasses. Connecting runs as a
 * chain of callbacks: connection, service discovery, finding the write and notify characteristics,
 * enabling notifications, and only then the connected flag and the CONNECTED report. A failure at
 * any step calls disconnect, which ends in closeGatt. writeBytes runs on the caller's thread and
 * blocks on a semaphore that the write callback or closeGatt releases, so each piece waits for the
 * response to the one before it. Incoming notifications go straight to onBytesReceived.
 */
package com.garmetor.wristband2.core.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.protocol.GattUuids;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The GATT link to one wristband. Bytes go out through {@link #writeBytes}, cut into
 * {@link GattUuids#FRAME_SIZE}-byte writes that each wait for the wristband's write response;
 * notifications come in through {@link #onBytesReceived}. The link counts as connected once the
 * notifications are enabled.
 */
public abstract class AbstractBleClient {

    /**
     * Each piece gets this long for its write response, and the wait starts over for every piece.
     */
    private static final long WRITE_TIMEOUT_MS = 3000;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private String macAddress;
    /**
     * Set only once notifications are enabled and cleared in closeGatt. It is volatile because
     * writers read it without holding the lock.
     */
    private volatile boolean connected;
    /**
     * Starts with no permits. The write callback releases one per finished write, and closeGatt
     * releases one to wake a writer that is blocked on a dropped link.
     */
    private final Semaphore writeDone = new Semaphore(0);
    /**
     * The status of the latest write callback, which the writer reads after it gets the permit.
     */
    private volatile int writeStatus;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Every successful connect is followed by discovery; the connected flag is still false
            // at this point.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop at any stage closes this GATT object and reports DISCONNECTED only if the
                // link had become ready.
                closeGatt(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(GattUuids.SERVICE_UUID);
            // Without a successful discovery or the service the link cannot be used, so it is
            // dropped and the disconnect callback cleans up.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                gatt.disconnect();
                return;
            }
            writeCharacteristic = service.getCharacteristic(GattUuids.WRITE_UUID);
            BluetoothGattCharacteristic notifyCharacteristic = service.getCharacteristic(GattUuids.NOTIFY_UUID);
            if (writeCharacteristic == null || notifyCharacteristic == null) {
                gatt.disconnect();
                return;
            }
            // The wristband sends notifications only after they are enabled locally and the client
            // configuration descriptor is written, so the link becomes ready only after that write
            // succeeds.
            gatt.setCharacteristicNotification(notifyCharacteristic, true);
            BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(GattUuids.CLIENT_CONFIG_UUID);
            if (descriptor == null) {
                // Without the descriptor there is nothing to write, so the link is treated as
                // ready at once.
                onLinkReady();
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onLinkReady();
            } else {
                gatt.disconnect();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The status is stored before the release, so the woken writer reads this write's
            // result.
            writeStatus = status;
            writeDone.release();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only changes on the notify characteristic are passed on, and each one is forwarded
            // as a single array.
            if (GattUuids.NOTIFY_UUID.equals(characteristic.getUuid())) {
                onBytesReceived(characteristic.getValue());
            }
        }
    };

    /**
     * Opens the link to the wristband; the state change reports when it is ready.
     */
    public synchronized void connect(Context context, BluetoothDevice device) {
        // An earlier link is closed first, so replacing the field never leaves an earlier
        // connection open.
        if (gatt != null) {
            gatt.close();
        }
        macAddress = device.getAddress();
        // With autoConnect false this is a direct connection attempt, and passing the application
        // context keeps the link from holding on to an activity.
        gatt = device.connectGatt(context.getApplicationContext(), false, gattCallback);
    }

    public synchronized void disconnect() {
        if (gatt != null) {
            // This only asks for a disconnect; the close and the state report follow in the
            // disconnect callback.
            gatt.disconnect();
        }
    }

    public String getMacAddress() {
        return macAddress;
    }

    public boolean isConnected() {
        return connected;
    }

    private void onLinkReady() {
        connected = true;
        onConnectionStateChanged(ConnectionState.CONNECTED);
    }

    private synchronized void closeGatt(BluetoothGatt closed) {
        closed.close();
        // The fields are cleared only if they still point at the closed object, so a late
        // disconnect from a replaced link leaves the new link's fields alone.
        if (gatt == closed) {
            gatt = null;
            writeCharacteristic = null;
        }
        boolean wasConnected = connected;
        connected = false;
        // Wakes any writer that is waiting for a write response; that writer then sees connected
        // as false and throws.
        writeDone.release();
        // DISCONNECTED is reported only after a CONNECTED report, so a failed setup reports
        // nothing.
        if (wasConnected) {
            onConnectionStateChanged(ConnectionState.DISCONNECTED);
        }
    }

    /**
     * Writes the bytes in order, one {@link GattUuids#FRAME_SIZE} piece at a time, each waiting
     * for the wristband to take it.
     */
    protected void writeBytes(byte[] bytes) throws Exception {
        // An empty array sends nothing. Otherwise the last piece holds whatever is left and may be
        // shorter than the others.
        for (int offset = 0; offset < bytes.length; offset += GattUuids.FRAME_SIZE) {
            byte[] piece = Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + GattUuids.FRAME_SIZE));
            BluetoothGatt link;
            BluetoothGattCharacteristic characteristic;
            // The fields are copied under the lock because closeGatt may set them to null from the
            // callback thread during the write.
            synchronized (this) {
                link = gatt;
                characteristic = writeCharacteristic;
            }
            if (!connected || link == null || characteristic == null) {
                throw new BleDisconnectedException(macAddress);
            }
            // Clears any permits left over from an earlier release, such as a late callback, so
            // this wait ends only on this piece's response or on a drop.
            writeDone.drainPermits();
            characteristic.setValue(piece);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (!link.writeCharacteristic(characteristic)) {
                throw new IllegalStateException("write refused");
            }
            // If no response comes within 3000 ms the whole write stops, and the pieces already
            // sent stay sent.
            if (!writeDone.tryAcquire(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                throw new IllegalStateException("write timed out");
            }
            // A wake-up from closeGatt instead of from the write callback shows up here as a lost
            // connection.
            if (!connected) {
                throw new BleDisconnectedException(macAddress);
            }
            if (writeStatus != BluetoothGatt.GATT_SUCCESS) {
                throw new IllegalStateException("write failed: " + writeStatus);
            }
        }
    }

    protected abstract void onConnectionStateChanged(ConnectionState connectionState);

    /**
     * Each notification arrives as one array, and the pieces of a longer message are not joined
     * here.
     */
    protected abstract void onBytesReceived(byte[] data);
}
