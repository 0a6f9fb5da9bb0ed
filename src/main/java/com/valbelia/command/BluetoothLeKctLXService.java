/*
 * A bound Android service that owns one BluetoothGatt connection and turns GATT callback events
 * into broadcast intents, so receivers learn about connection changes, discovered services,
 * incoming values and write results. Outgoing payloads wait in writeQueue, and processWriteQueue
 * sends one at a time. The busy flag marks a write in flight and is cleared by write callbacks, by
 * a disconnect or by a refused write. Callbacks from a gatt object for a device other than the
 * owned one are disconnected or closed instead of being adopted, and unbinding closes the owned
 * connection.
 */
package com.valbelia.command;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BluetoothLeKctLXService extends Service {
    private static final String TAG = BluetoothLeKctLXService.class.getSimpleName();
    /**
     * Static, so all instances share them; processWriteQueue uses this pair to find the
     * characteristic it writes to.
     */
    private static UUID characteristicUuid = null;
    private static UUID serviceUuid = null;
    /**
     * The standard Bluetooth Heart Rate Measurement characteristic. broadcastCharacteristic sends
     * its value as a decimal number instead of hex.
     */
    public static final UUID heartRateUuid = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    /**
     * The owned connection; callbacks compare their device with this one to tell the owned link
     * from stray ones.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic gattCharacteristic;
    /**
     * Holds BluetoothProfile state values: 2 once connected, 0 after a disconnect.
     */
    private int connectionState = 0;
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(TAG, "onConnectionStateChange " + gatt.getDevice());
            // newState uses BluetoothProfile values: 0 disconnected, 1 connecting, 2 connected, 3
            // disconnecting. A link that starts connecting to a device other than the owned one is
            // dropped at once.
            if (newState == 1) {
                if (BluetoothLeKctLXService.this.gatt != null && !BluetoothLeKctLXService.this.gatt.getDevice().equals(gatt.getDevice())) {
                    gatt.disconnect();
                }
            } else if (newState == 2) {
                // Accepted when no gatt is owned yet or the device matches. For example, with
                // device A owned, a connected event from device B disconnects B and sends no
                // broadcast.
                if (BluetoothLeKctLXService.this.gatt == null || BluetoothLeKctLXService.this.gatt.getDevice().equals(gatt.getDevice())) {
                    BluetoothLeKctLXService.this.connectionState = 2;
                    Log.e(TAG, "Connected to GATT server");
                    BluetoothLeKctLXService.this.broadcastAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
                    return;
                }
                gatt.disconnect();
            } else if (newState != 3) {
                if (newState == 0) {
                    BluetoothLeKctLXService.this.connectionState = 0;
                    // Cleared so a write that was in flight on the lost link cannot block later
                    // writes.
                    BluetoothLeKctLXService.this.busy = false;
                    Log.e(TAG, "Disconnected from GATT server");
                    BluetoothLeKctLXService.this.broadcastAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
                    // A stray gatt for another device is closed on its own and the owned
                    // connection stays open. Otherwise control reaches closeConnection, which
                    // closes the owned gatt and sets it to null.
                    if (BluetoothLeKctLXService.this.gatt != null && !BluetoothLeKctLXService.this.gatt.getDevice().equals(gatt.getDevice())) {
                        BluetoothLeKctLXService.this.closeGatt(gatt);
                        return;
                    }
                } else {
                    Log.e(TAG, "other stage");
                    if (BluetoothLeKctLXService.this.gatt != null && !BluetoothLeKctLXService.this.gatt.getDevice().equals(gatt.getDevice())) {
                        BluetoothLeKctLXService.this.closeGatt(gatt);
                        return;
                    }
                }
                BluetoothLeKctLXService.this.closeConnection();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Status 0 is GATT_SUCCESS; receivers get separate success and failure actions.
            if (status == 0) {
                BluetoothLeKctLXService.this.broadcastAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
            } else {
                Log.e(TAG, "onServicesDiscovered received: " + status);
                BluetoothLeKctLXService.this.broadcastAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_FAIL");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == 0) {
                BluetoothLeKctLXService.this.broadcastCharacteristic("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            characteristic.getValue();
            // Write type 1 is WRITE_TYPE_NO_RESPONSE and 2 is WRITE_TYPE_DEFAULT. A successful
            // type-1 write broadcasts INDEXELE. A successful type-2 write returns here without
            // touching busy. Every other outcome, failed or of another type, broadcasts INDEXTEN.
            if (characteristic.getWriteType() == 1 && status == 0) {
                BluetoothLeKctLXService.this.broadcastAction("com.example.bluetooth.le.ACTION_NOTIFY_INDEXELE");
            } else {
                if (characteristic.getWriteType() != 1 || status == 0) {
                    if (characteristic.getWriteType() == 2 && status == 0) {
                        return;
                    }
                }
                BluetoothLeKctLXService.this.broadcastAction("com.example.bluetooth.le.ACTION_NOTIFY_INDEXTEN");
            }
            // Uses the lock that processWriteQueue holds while it sets busy and starts a write.
            // Because of that, this callback cannot clear busy before the write has been issued.
            // The next queued payload is not sent from here; it waits for another
            // processWriteQueue call.
            BluetoothLeKctLXService.this.gattLock.lock();
            BluetoothLeKctLXService.this.busy = false;
            BluetoothLeKctLXService.this.gattLock.unlock();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notified values take the same broadcast path as reads, so receivers handle both the
            // same way.
            BluetoothLeKctLXService.this.broadcastCharacteristic("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != 0) {
                Log.e(TAG, "onDescriptorRead is not success");
                BluetoothLeKctLXService.this.broadcastAction("com.example.bluetooth.le.ACTION_NOTIFY_FAIL");
                return;
            }
            byte[] arrayOflByte = descriptor.getValue();
            if (arrayOflByte == null || arrayOflByte.length <= 0) {
                Log.e(TAG, "onDescriptorRead data length wrong");
                BluetoothLeKctLXService.this.broadcastAction("com.example.bluetooth.le.ACTION_NOTIFY_FAIL");
                return;
            }
            // Each byte becomes two uppercase hex digits and a space, e.g. {0x01, 0x00} gives "01
            // 00 ". The success broadcast carries this string.
            StringBuilder str = new StringBuilder(arrayOflByte.length);
            for (byte byteChar : arrayOflByte) {
                str.append(String.format("%02X ", byteChar));
            }
            Log.e(TAG, "onDescriptorRead " + str.toString() + " ");
            Intent intent = new Intent("com.example.bluetooth.le.ACTION_NOTIFY_SUCCESS");
            intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", str.toString());
            BluetoothLeKctLXService.this.sendBroadcast(intent);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // A failed descriptor write is only logged, while a failed descriptor read also
            // broadcasts ACTION_NOTIFY_FAIL.
            if (status != 0) {
                Log.e(TAG, "onDescriptorWrite is not success");
                return;
            }
            byte[] arrayOflByte = descriptor.getValue();
            if (arrayOflByte != null && arrayOflByte.length > 0) {
                StringBuilder str = new StringBuilder(arrayOflByte.length);
                for (byte byteChar : arrayOflByte) {
                    str.append(String.format("%02X ", byteChar));
                }
                Log.e(TAG, "onDescriptorWrite " + str.toString() + " ");
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            // Frees the queue, then at once starts the next queued write before announcing
            // success.
            BluetoothLeKctLXService.this.gattLock.lock();
            BluetoothLeKctLXService.this.busy = false;
            BluetoothLeKctLXService.this.gattLock.unlock();
            BluetoothLeKctLXService.this.processWriteQueue();
            BluetoothLeKctLXService.this.broadcastAction("com.example.bluetooth.le.ACTION_DATA_WRITE_SUCCESS");
        }
    };
    /**
     * Outgoing payloads in FIFO order; poll takes the head or gives null when the queue is empty.
     */
    private Queue<byte[]> writeQueue = new LinkedList();
    /**
     * True while a characteristic write is outstanding; while it is set, processWriteQueue only
     * logs and sends nothing.
     */
    private boolean busy = false;
    private static int pendingWriteCount;
    private Lock gattLock = new ReentrantLock();

    /**
     * An empty Binder; onBind gives every client the same instance from the binder field.
     */
    public class LocalBinder extends Binder {
        public LocalBinder() {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the GATT link, so the connection lasts only while a client is bound.
        closeConnection();
        Log.e(TAG, "onUnBind call");
        return super.onUnbind(intent);
    }

    private void closeGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            // Used both for the owned gatt and for stray gatt objects of other devices. The
            // service cache is refreshed first, then the object is closed.
            refreshDeviceCache(gatt);
            gatt.close();
        }
    }

    private void broadcastAction(String action) {
        sendBroadcast(new Intent(action));
    }

    private void broadcastCharacteristic(String action, BluetoothGattCharacteristic characteristic) {
        UUID uuid;
        // 17 is FORMAT_UINT8 and 18 is FORMAT_UINT16. UINT16 is chosen when bit 0 of the
        // characteristic's properties mask is set.
        int format = 17;
        Intent intent = new Intent(action);
        if (heartRateUuid.equals(characteristic.getUuid())) {
            if ((characteristic.getProperties() & 1) != 0) {
                format = 18;
                Log.d(TAG, "Heart rate format UINT16.");
            } else {
                Log.d(TAG, "Heart rate format UINT8.");
            }
            // Read from offset 1, past the first byte. For example, value {0x00, 0x48} as UINT8
            // gives 72, sent as "72".
            int heartRate = characteristic.getIntValue(format, 1);
            Log.d(TAG, String.format("Received heart rate: %d", Integer.valueOf(heartRate)));
            intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", String.valueOf(heartRate));
        } else {
            byte[] data = characteristic.getValue();
            // Other characteristics send three extras: a hex string, the raw bytes and the UUID. A
            // null or empty value sends an intent with only the action.
            if (data != null && data.length > 0) {
                StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    stringBuilder.append(String.format("%02X ", byteChar));
                }
                intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", stringBuilder.toString());
                intent.putExtra("com.example.bluetooth.le.EXTRA_DATA_BYTE", characteristic.getValue());
                uuid = characteristic.getUuid();
                intent.putExtra("com.example.bluetooth.le.EXTRA_UUID", uuid.toString());
            }
        }
        sendBroadcast(intent);
    }

    // Invokes the hidden BluetoothGatt.refresh() through reflection to clear the cached services.
    private static boolean refreshDeviceCache(BluetoothGatt gatt) {
        if (gatt == null) {
            return false;
        }
        Method localMethod;
        try {
            // getMethod finds only public methods. A missing method or any exception from the call
            // ends in false.
            localMethod = gatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                return (Boolean) localMethod.invoke(gatt);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return false;
    }

    private void processWriteQueue() {
        // With no gatt, one payload is dropped from the head of the queue on each call and busy is
        // reset.
        if (this.gatt == null) {
            this.busy = false;
            this.writeQueue.poll();
        } else if (this.busy) {
            Log.e(TAG, "isBusy");
        } else if (this.writeQueue.size() != 0) {
            if (this.gatt != null) {
                BluetoothGattService gattService = this.gatt.getService(serviceUuid);
                if (gattService != null) {
                    // Looked up fresh from the current gatt on each write. A missing service or
                    // characteristic leaves the payload in the queue.
                    this.gattCharacteristic = gattService.getCharacteristic(characteristicUuid);
                    if (this.gattCharacteristic == null) {
                        Log.e(TAG, "mBluetoothGattCharateristic is null");
                        return;
                    }
                    // Setting busy and issuing the write both happen under the lock, matching the
                    // write callbacks that clear busy under it.
                    this.gattLock.lock();
                    this.busy = true;
                    Log.e(TAG, "isWrite set true");
                    int currentlyPendingWrite = pendingWriteCount;
                    // Each write goes out as type 1, no response. poll removes the payload before
                    // the write is tried, so a refused write does not keep it in the queue.
                    this.gattCharacteristic.setWriteType(1);
                    this.gattCharacteristic.setValue((byte[]) this.writeQueue.poll());
                    boolean result = this.gatt.writeCharacteristic(this.gattCharacteristic);
                    this.gattLock.unlock();
                    if (!result) {
                        // A write the stack refuses brings no callback, so the queue is freed here.
                        this.busy = false;
                        Log.e(TAG, "false write 3");
                        return;
                    }
                    return;
                }
                Log.e(TAG, "get service fail");
            }
        }
    }

    public void closeConnection() {
        Log.e(TAG, "close");
        // A repeat call returns here. Once gatt is null, processWriteQueue drops payloads, and a
        // connecting or connected event from any device is accepted.
        if (this.gatt == null) {
            return;
        }
        closeGatt(this.gatt);
        this.gatt = null;
    }

    /**
     * Created with the service object, so each onBind call returns this same instance.
     */
    private final IBinder binder = new LocalBinder();
    public static final UUID extraUuidOne = null;
    public static final UUID extraUuidTwo = null;
    public static final UUID extraUuidThree = null;
}
