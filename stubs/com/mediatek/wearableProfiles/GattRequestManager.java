// Stand-in for the watch-link SDK's GattRequestManager (com.mediatek.wearableProfiles), which no
// registry serves. GATT allows one outstanding read or write per connection, so requests are
// queued and each starts when the previous one completed (WearableClientProfileManager reports the
// completions). A write sends the value the attribute held when the write was queued.
package com.mediatek.wearableProfiles;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;

public class GattRequestManager {

    private static GattRequestManager instance;

    private final LinkedList<Request> queue = new LinkedList<Request>();
    private Request pending;

    public static synchronized GattRequestManager getInstance() {
        if (instance == null) {
            instance = new GattRequestManager();
        }
        return instance;
    }

    public void readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        enqueue(new Request(gatt, characteristic, null, false, null));
    }

    public void writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        enqueue(new Request(gatt, characteristic, null, true, characteristic.getValue()));
    }

    public void writeDescriptor(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        enqueue(new Request(gatt, null, descriptor, true, descriptor.getValue()));
    }

    /** The outstanding request of gatt finished (its callback arrived). */
    void onRequestCompleted(BluetoothGatt gatt) {
        synchronized (this) {
            if (pending != null && pending.gatt == gatt) {
                pending = null;
            }
        }
        startNext();
    }

    /** Drops every request of a closed connection. */
    void clear(BluetoothGatt gatt) {
        synchronized (this) {
            for (Iterator<Request> it = queue.iterator(); it.hasNext();) {
                if (it.next().gatt == gatt) {
                    it.remove();
                }
            }
            if (pending != null && pending.gatt == gatt) {
                pending = null;
            }
        }
        startNext();
    }

    private void enqueue(Request request) {
        synchronized (this) {
            queue.add(request);
        }
        startNext();
    }

    private void startNext() {
        while (true) {
            Request request;
            synchronized (this) {
                if (pending != null || queue.isEmpty()) {
                    return;
                }
                request = queue.poll();
                pending = request;
            }
            if (request.start()) {
                return;
            }
            // Not started: no callback will come, so go on with the next one.
            synchronized (this) {
                if (pending == request) {
                    pending = null;
                }
            }
        }
    }

    private static class Request {
        final BluetoothGatt gatt;
        final BluetoothGattCharacteristic characteristic;
        final BluetoothGattDescriptor descriptor;
        final boolean write;
        final byte[] value;

        Request(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                BluetoothGattDescriptor descriptor, boolean write, byte[] value) {
            this.gatt = gatt;
            this.characteristic = characteristic;
            this.descriptor = descriptor;
            this.write = write;
            this.value = value == null ? null : value.clone();
        }

        boolean start() {
            try {
                if (descriptor != null) {
                    descriptor.setValue(value);
                    return gatt.writeDescriptor(descriptor);
                }
                if (write) {
                    characteristic.setValue(value);
                    return gatt.writeCharacteristic(characteristic);
                }
                return gatt.readCharacteristic(characteristic);
            } catch (SecurityException e) {
                Log.e("GattRequestManager", "request refused: " + e.getMessage());
                return false;
            }
        }
    }
}
