/*
 * Shares one Android GATT server among several profile servers. start opens the server, passes it
 * to each LeServer, records which LeServer owns each service UUID and queues all services; each
 * onServiceAdded then adds the next one. Requests are routed by the UUID of the service they
 * touch, while events that carry no service reach every server. gattServer, owners and
 * pendingServices are read and written only under the hub's lock, and the servers' callbacks are
 * invoked outside it. setLeServers must run before start for its servers to be published.
 */
package com.mediatek.leprofiles;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs the LeServers on one BluetoothGattServer: start() opens it, hands it to every server and
 * adds their services one at a time (the next after onServiceAdded of the previous); requests are
 * passed to the server owning the service they address, connection events to every server.
 */
public class LeServerHub {

    private static final String TAG = "LeServerHub";
    /**
     * One hub per process, created on the first getInstance call.
     */
    private static LeServerHub instance;

    private final Context context;
    private final List<LeServer> leServers = new ArrayList<LeServer>();
    /**
     * Service UUID to its LeServer, rebuilt on each start; a UUID listed by two servers maps to
     * the later one.
     */
    private final Map<UUID, LeServer> owners = new HashMap<UUID, LeServer>();
    /**
     * Services still to add, in the order the server list and each server's list give them.
     */
    private final LinkedList<BluetoothGattService> pendingServices =
            new LinkedList<BluetoothGattService>();
    private BluetoothGattServer gattServer;

    private LeServerHub(Context context) {
        // Keeps the application context, so the singleton never holds the caller's own context.
        this.context = context.getApplicationContext();
    }

    public static synchronized LeServerHub getInstance(Context context) {
        if (instance == null) {
            instance = new LeServerHub(context);
        }
        return instance;
    }

    /**
     * Takes effect at the next start; while the server is open, the services already published
     * stay.
     */
    public synchronized void setLeServers(ArrayList<LeServer> servers) {
        leServers.clear();
        leServers.addAll(servers);
    }

    /** Opens the GATT server and publishes the services; does nothing while it is open. */
    public synchronized void start() {
        if (gattServer != null) {
            return;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        try {
            // A missing BluetoothManager and a refused open both leave gattServer null and end the
            // start below.
            gattServer = manager == null ? null : manager.openGattServer(context, callback);
        } catch (SecurityException e) {
            Log.e(TAG, "openGattServer refused: " + e.getMessage());
        }
        if (gattServer == null) {
            Log.e(TAG, "no GATT server, Bluetooth is off");
            return;
        }
        // Cleared on every start, so a server dropped by setLeServers no longer receives requests.
        owners.clear();
        pendingServices.clear();
        for (LeServer server : leServers) {
            server.setBluetoothGattServer(gattServer);
            List<BluetoothGattService> services = server.getHardCodeProfileServices();
            if (services == null) {
                continue;
            }
            for (BluetoothGattService service : services) {
                owners.put(service.getUuid(), server);
                pendingServices.add(service);
            }
        }
        // Adds only the first service; onServiceAdded adds the rest.
        addNextService();
    }

    public synchronized void stop() {
        if (gattServer == null) {
            return;
        }
        // The empty queue and the null gattServer both keep a late onServiceAdded from adding
        // anything more.
        pendingServices.clear();
        gattServer.clearServices();
        gattServer.close();
        gattServer = null;
        for (LeServer server : leServers) {
            // Each server is told the GATT server is gone.
            server.setBluetoothGattServer(null);
        }
    }

    /**
     * Adds the next queued service; a service the server rejects at once is logged and skipped, so
     * one rejection does not stall the rest of the queue.
     */
    private synchronized void addNextService() {
        while (gattServer != null && !pendingServices.isEmpty()) {
            BluetoothGattService service = pendingServices.poll();
            if (gattServer.addService(service)) {
                return;
            }
            Log.e(TAG, "addService failed: " + service.getUuid());
        }
    }

    /**
     * Looks up the owner by the service's UUID; the result is null for a service no LeServer
     * listed, and events for it are dropped.
     */
    private synchronized BluetoothGattServerCallback ownerOf(BluetoothGattService service) {
        LeServer server = service == null ? null : owners.get(service.getUuid());
        return server == null ? null : server.getGattServerCallback();
    }

    /**
     * Builds a fresh list under the lock, so a server list replaced during delivery does not
     * disturb the loop.
     */
    private synchronized List<BluetoothGattServerCallback> allCallbacks() {
        List<BluetoothGattServerCallback> callbacks = new ArrayList<BluetoothGattServerCallback>();
        for (LeServer server : leServers) {
            BluetoothGattServerCallback serverCallback = server.getGattServerCallback();
            if (serverCallback != null) {
                callbacks.add(serverCallback);
            }
        }
        return callbacks;
    }

    /**
     * Each handler looks up callbacks through the locked helpers and then calls them without
     * holding the hub's lock.
     */
    private final BluetoothGattServerCallback callback = new BluetoothGattServerCallback() {
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            // Every server hears every connection change, whichever service it owns.
            for (BluetoothGattServerCallback serverCallback : allCallbacks()) {
                serverCallback.onConnectionStateChange(device, status, newState);
            }
        }

        @Override
        public void onServiceAdded(int status, BluetoothGattService service) {
            // The owner hears the result, and the next service is added whatever the status.
            BluetoothGattServerCallback owner = ownerOf(service);
            if (owner != null) {
                owner.onServiceAdded(status, service);
            }
            addNextService();
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                BluetoothGattCharacteristic characteristic) {
            // Routed by the service that the characteristic belongs to.
            BluetoothGattServerCallback owner = ownerOf(characteristic.getService());
            if (owner != null) {
                owner.onCharacteristicReadRequest(device, requestId, offset, characteristic);
            }
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                BluetoothGattCharacteristic characteristic, boolean preparedWrite,
                boolean responseNeeded, int offset, byte[] value) {
            BluetoothGattServerCallback owner = ownerOf(characteristic.getService());
            if (owner != null) {
                owner.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite,
                        responseNeeded, offset, value);
            }
        }

        @Override
        public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                BluetoothGattDescriptor descriptor) {
            BluetoothGattServerCallback owner = ownerOf(descriptor.getCharacteristic().getService());
            if (owner != null) {
                owner.onDescriptorReadRequest(device, requestId, offset, descriptor);
            }
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
                BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded,
                int offset, byte[] value) {
            BluetoothGattServerCallback owner = ownerOf(descriptor.getCharacteristic().getService());
            if (owner != null) {
                owner.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite,
                        responseNeeded, offset, value);
            }
        }

        @Override
        public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
            // Execute write and notification sent carry no service, so every server gets them.
            for (BluetoothGattServerCallback serverCallback : allCallbacks()) {
                serverCallback.onExecuteWrite(device, requestId, execute);
            }
        }

        @Override
        public void onNotificationSent(BluetoothDevice device, int status) {
            for (BluetoothGattServerCallback serverCallback : allCallbacks()) {
                serverCallback.onNotificationSent(device, status);
            }
        }
    };
}
