/*
 * Runs one GATT link to a watch from connect to close. It connects, discovers services, takes a
 * writable and a notifying characteristic from the first data service present, switches on
 * notifications, then drains a queue of requests and raw byte arrays one item at a time. Each item
 * goes out in chunks, each waiting for its write callback, and a request expecting an answer holds
 * the queue until a matching packet arrives or its timeout fires. Platform callbacks are posted to
 * the main thread, and each checks it came from the current BluetoothGatt.
 */
package com.valbelia.bluetooth.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valbelia.bluetooth.device.BleUuids;
import com.valbelia.bluetooth.device.BluetoothLeDevice;
import com.valbelia.bluetooth.packet.BluetoothPacket;
import com.valbelia.bluetooth.packet.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

/**
 * The GATT link to one watch. The watch serves one of the GATT data services: the phone writes
 * frames to its writable characteristic in 20-byte chunks, one queued item at a time, and the watch
 * sends frames back as notifications, which are put together again into packets. All state is
 * kept on the main thread; calls from other threads are posted there.
 */
public class GattConnection {
    private static final String TAG = "GattConnection";
    /**
     * Matches the 20-byte payload of the default 23-byte ATT MTU; no larger MTU is asked for.
     */
    private static final int CHUNK_SIZE = 20;
    /**
     * The standard client characteristic configuration descriptor, written to make the watch start
     * notifying or indicating.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Tried in this order; the first service the watch serves wins even if a later one is also
     * present.
     */
    private static final UUID[] SERVICE_UUIDS = {
            BleUuids.GATT_SERVICE_UUID_PRIMARY,
            BleUuids.GATT_SERVICE_UUID_SECONDARY,
            BleUuids.GATT_SERVICE_UUID_TERTIARY,
            BleUuids.GATT_SERVICE_UUID_QUATERNARY
    };

    /**
     * How often the link was made again after GATT error 133; kept by the connection manager.
     */
    public int retryCount;

    private final Context context;
    private final BluetoothLeDevice device;
    private final GattConnectionCallback callback;
    /**
     * Bound to the main looper; the fields below are touched only from tasks run on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Items are GattRequests or raw byte arrays.
     */
    private final LinkedList<Object> queue = new LinkedList<>();
    /**
     * Replaced on every close so bytes left from one link never join frames of the next.
     */
    private Packet.PacketAssembler assembler = new Packet.PacketAssembler();
    private BluetoothGatt gatt;
    /**
     * Set during service discovery; null before that and after close.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * True from the end of setup until close; next() does nothing while it is false, so items
     * queued early wait.
     */
    private boolean ready;
    /**
     * The item whose chunks are being written, or null.
     */
    private Object current;
    private List<byte[]> chunks;
    /**
     * Index in chunks of the chunk whose write is in flight.
     */
    private int chunkIndex;
    /**
     * A request fully written that now waits for its answer; while set, nothing else is written.
     */
    private GattRequest awaiting;

    public interface GattConnectionCallback {
        /**
         * Step 1: the link is up and services are being discovered; step 2: the data service is
         * found and notifications are being switched on.
         */
        void onConnectStep(GattConnection connection, int step);

        void onPacketReceived(GattConnection connection, BluetoothPacket packet);

        /**
         * Received bytes that made no valid frame and were dropped.
         */
        void onRawData(GattConnection connection, byte[] data);

        /**
         * The link is ready for writes.
         */
        void onConnected(GattConnection connection, int status);

        /**
         * Every link state change, as BluetoothProfile.STATE_*.
         */
        void onStatusChanged(GattConnection connection, int status);

        void onDisconnected(GattConnection connection, int status);
    }

    public GattConnection(Context context, BluetoothLeDevice device, GattConnectionCallback callback) {
        this.context = context;
        this.device = device;
        this.callback = callback;
    }

    public String getAddress() {
        return device.getAddress();
    }

    /**
     * Drops any earlier link and its queue, then makes a new one.
     */
    public void connect() {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                closeGatt();
                // autoConnect false makes a direct connection attempt; results arrive through
                // gattCallback.
                gatt = device.getDevice().connectGatt(context, false, gattCallback);
                // A null result leaves gatt null, so the connection stays idle and no callback
                // follows.
                if (gatt == null) {
                    Log.w(TAG, getAddress() + ": connectGatt failed");
                }
            }
        });
    }

    /**
     * Closes the link at once, so no callback of it follows; queued requests fail.
     */
    public void disconnect() {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                closeGatt();
            }
        });
    }

    /**
     * Writes raw bytes in turn with the queued requests.
     */
    public void write(final byte[] data) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                // Raw bytes have no callback: if their write fails or the link closes they are
                // dropped without notice.
                queue.add(data);
                next();
            }
        });
    }

    public void enqueue(final GattRequest request) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                queue.add(request);
                next();
            }
        });
    }

    private void runOnHandler(Runnable task) {
        // On the main thread the task runs at once, so state changes before the call returns;
        // otherwise it runs later in post order.
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    private void closeGatt() {
        // Cancels the reply wait first so it cannot fire on the emptied state.
        handler.removeCallbacks(replyTimeout);
        // Collects every unfinished item before the state is cleared: the waiting request first,
        // then the one being written, then the queue in order.
        List<Object> pending = new ArrayList<>();
        if (awaiting != null) {
            pending.add(awaiting);
        }
        if (current != null) {
            pending.add(current);
        }
        pending.addAll(queue);
        queue.clear();
        awaiting = null;
        current = null;
        chunks = null;
        ready = false;
        writeCharacteristic = null;
        assembler = new Packet.PacketAssembler();
        if (gatt != null) {
            BluetoothGatt old = gatt;
            // gatt is cleared before close so any late callback of the old object fails the g !=
            // gatt checks.
            gatt = null;
            old.disconnect();
            old.close();
        }
        // Failure callbacks run only after the link is fully reset, so anything they enqueue finds
        // the connection not ready and is not written.
        for (Object item : pending) {
            if (item instanceof GattRequest && ((GattRequest) item).getCallback() != null) {
                ((GattRequest) item).getCallback().onFailure(this, (GattRequest) item, new IOException("disconnected"));
            }
        }
    }

    private void handleConnectionState(BluetoothGatt g, int status, int newState) {
        // Events of a closed or replaced link are ignored.
        if (g != gatt) {
            return;
        }
        callback.onStatusChanged(this, newState);
        // A connected state with a failed status falls through both branches; only onStatusChanged
        // reports it.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            callback.onConnectStep(this, 1);
            // If discovery cannot start, disconnecting leads to the disconnected event, which
            // closes the link and reports it.
            if (!g.discoverServices()) {
                g.disconnect();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Closes before reporting so the queue has already failed when the callback runs.
            closeGatt();
            callback.onDisconnected(this, status);
        }
    }

    private void handleServicesDiscovered(BluetoothGatt g, int status) {
        if (g != gatt) {
            return;
        }
        BluetoothGattService service = null;
        // A failed discovery status skips the search, leaving service null, so the link is dropped
        // below.
        for (int i = 0; i < SERVICE_UUIDS.length && service == null && status == BluetoothGatt.GATT_SUCCESS; i++) {
            service = g.getService(SERVICE_UUIDS[i]);
        }
        BluetoothGattCharacteristic notifyCharacteristic = null;
        if (service != null) {
            // The first characteristic with either write property becomes the write target and the
            // first with notify or indicate is listened to; one characteristic may serve as both.
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writeCharacteristic = characteristic;
                }
                if (notifyCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    notifyCharacteristic = characteristic;
                }
            }
        }
        // Without both characteristics no data can flow; the disconnect leads to the disconnected
        // event, which closes and reports.
        if (writeCharacteristic == null || notifyCharacteristic == null) {
            Log.w(TAG, getAddress() + ": no data service, status " + status);
            g.disconnect();
            return;
        }
        callback.onConnectStep(this, 2);
        g.setCharacteristicNotification(notifyCharacteristic, true);
        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CLIENT_CONFIG_UUID);
        if (descriptor != null) {
            // Notification is chosen when the characteristic offers both; indication only when
            // notify is absent.
            boolean notify = (notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
            descriptor.setValue(notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            if (g.writeDescriptor(descriptor)) {
                // ready once the watch has taken the descriptor
                return;
            }
        }
        // With no descriptor, or when its write could not start, the link counts as ready at once.
        handleReady(g);
    }

    private void handleReady(BluetoothGatt g) {
        // The ready flag makes a second call harmless; onDescriptorWrite calls this whatever its
        // status.
        if (g != gatt || ready || writeCharacteristic == null) {
            return;
        }
        ready = true;
        callback.onConnected(this, BluetoothGatt.GATT_SUCCESS);
        next();
    }

    /**
     * Starts the next queued item while nothing is being written or waits for an answer.
     */
    private void next() {
        // Only one item is in flight at a time, including the wait for its answer, which keeps
        // every reply matched against a single awaiting request.
        if (!ready || current != null || awaiting != null || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        byte[] bytes = current instanceof GattRequest ? ((GattRequest) current).getPacket().getRawData() : (byte[]) current;
        chunks = new ArrayList<>();
        // A 45-byte item gives chunks of 20, 20 and 5 bytes; the last is shorter rather than
        // padded.
        for (int pos = 0; pos < bytes.length; pos += CHUNK_SIZE) {
            byte[] chunk = new byte[Math.min(CHUNK_SIZE, bytes.length - pos)];
            System.arraycopy(bytes, pos, chunk, 0, chunk.length);
            chunks.add(chunk);
        }
        chunkIndex = 0;
        // An empty item has no chunk, so it completes at once as if written: chunkIndex becomes 1,
        // which is not below 0.
        if (chunks.isEmpty()) {
            handleWritten(gatt, BluetoothGatt.GATT_SUCCESS);
        } else {
            writeChunk();
        }
    }

    private void writeChunk() {
        // Raw bytes always use write with response; a request follows its own flag, set again
        // before every chunk.
        boolean withResponse = !(current instanceof GattRequest) || ((GattRequest) current).isWithResponse();
        writeCharacteristic.setWriteType(withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        writeCharacteristic.setValue(chunks.get(chunkIndex));
        // A refused write gets no write callback, so the failure is handled here.
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            failCurrent(new IOException("write refused"));
        }
    }

    private void handleWritten(BluetoothGatt g, int status) {
        // Ignores late callbacks of a closed link and of an item already failed.
        if (g != gatt || current == null) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            failCurrent(new IOException("write status " + status));
            return;
        }
        // Each chunk waits for the previous chunk's write callback; the item is done only after
        // the last.
        if (++chunkIndex < chunks.size()) {
            writeChunk();
            return;
        }
        Object done = current;
        current = null;
        if (done instanceof GattRequest) {
            GattRequest request = (GattRequest) done;
            // The reply timer starts only after the last chunk is written, not when the request
            // was queued.
            if (!request.getPacket().isOneWay()) {
                awaiting = request;
                handler.postDelayed(replyTimeout, request.getPacket().getTimeout());
                return;
            }
            if (request.getCallback() != null) {
                request.getCallback().onSuccess(this, request);
            }
        }
        // Raw bytes and one-way requests free the queue at once.
        next();
    }

    /**
     * A failed raw byte array is simply dropped; a request may be retried.
     */
    private void failCurrent(Throwable t) {
        Object failed = current;
        current = null;
        if (failed instanceof GattRequest) {
            retryOrFail((GattRequest) failed, t);
        }
        next();
    }

    private void retryOrFail(GattRequest request, Throwable t) {
        // attempts counts earlier failures: with retry 2 the request is written up to three times
        // and fails on the third failed write or missing answer. A retry goes to the front so
        // queue order holds.
        if (request.attempts++ < request.getRetry()) {
            queue.addFirst(request);
        } else if (request.getCallback() != null) {
            request.getCallback().onFailure(this, request, t);
        }
    }

    /**
     * One Runnable instance, so removeCallbacks cancels exactly the pending wait; only one can be
     * pending because only one request awaits at a time.
     */
    private final Runnable replyTimeout = new Runnable() {
        @Override
        public void run() {
            // The answer may have arrived first, leaving awaiting already null.
            if (awaiting == null) {
                return;
            }
            GattRequest request = awaiting;
            awaiting = null;
            retryOrFail(request, new TimeoutException("no answer"));
            next();
        }
    };

    private void handleNotification(BluetoothGatt g, byte[] value) {
        if (g != gatt || value == null) {
            return;
        }
        // one chunk can end a frame and start the next, so keep taking frames until none is whole
        Object result = assembler.feed(value);
        while (result != null) {
            if (result instanceof Packet) {
                handlePacket((Packet) result);
            } else {
                callback.onRawData(this, (byte[]) result);
            }
            // A callback may have closed or replaced the link, which also swaps the assembler, so
            // stop rather than keep feeding.
            if (g != gatt) {
                return;
            }
            result = assembler.feed(null);
        }
    }

    private void handlePacket(Packet packet) {
        // Only the request waiting for an answer can be matched; a packet arriving while a request
        // is still being written goes to onPacketReceived.
        if (awaiting != null && packet.isSameAs(awaiting.getPacket())) {
            GattRequest request = awaiting;
            awaiting = null;
            handler.removeCallbacks(replyTimeout);
            if (request.getCallback() != null) {
                request.getCallback().onResponse(this, request, Collections.<BluetoothPacket>singletonList(packet));
                request.getCallback().onSuccess(this, request);
            }
            next();
        } else {
            callback.onPacketReceived(this, packet);
        }
    }

    /**
     * Platform callbacks arrive on a binder thread; each is forwarded to the main thread so it
     * runs in order with the public calls.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            runOnHandler(new Runnable() {
                @Override
                public void run() {
                    handleConnectionState(g, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            runOnHandler(new Runnable() {
                @Override
                public void run() {
                    handleServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            runOnHandler(new Runnable() {
                @Override
                public void run() {
                    // The descriptor write's status is not checked; any outcome ends setup.
                    handleReady(g);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            runOnHandler(new Runnable() {
                @Override
                public void run() {
                    handleWritten(g, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The characteristic object is reused for later notifications, so its value is copied
            // now, before the posted task runs, and the newer overload does the rest.
            byte[] value = characteristic.getValue();
            onCharacteristicChanged(g, characteristic, value == null ? null : value.clone());
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, final byte[] value) {
            runOnHandler(new Runnable() {
                @Override
                public void run() {
                    handleNotification(g, value);
                }
            });
        }
    };
}
