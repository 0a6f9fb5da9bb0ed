/*
 * Manages one Bluetooth LE device connection for listeners, reaching the device either through a
 * GattConnection or through the WearableManager link, depending on the device type. Scan results
 * come in through onLeScan, are classified by advertised service UUID and passed to listeners.
 * connect picks the transport. GATT callbacks and wearable state changes then feed into one shared
 * state number and device field, both guarded by the manager's lock. Incoming packets and state
 * changes go out to the registered BluetoothEventListener list, while the handshake started in
 * onConnected is tracked through awaitingResponse and responseValue.
 */
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.valbelia.bluetooth.device.BleUuids;
import com.valbelia.bluetooth.device.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.BluetoothEventListener;
import com.valbelia.bluetooth.callback.StatusCallback;
import com.valbelia.bluetooth.gatt.GattConnection;
import com.valbelia.bluetooth.gatt.GattRequest;
import com.valbelia.bluetooth.packet.BluetoothPacket;
import com.valbelia.bluetooth.util.ByteTools;
import com.valbelia.bluetooth.packet.CommandPacket;
import com.valbelia.bluetooth.packet.Packet;
import com.valbelia.scan.ScanRecord2;
import com.mediatek.ctrl.sync.DataSyncController;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothConnectionManager implements BluetoothAdapter.LeScanCallback {

	private Context context;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothManager bluetoothManager;

	private BluetoothLeDevice device;
	private GattConnection connection;

	private final List<BluetoothEventListener> listeners = new ArrayList<>();
	/**
	 * Connection state number: the code uses 1 for the wearable default case, 2 for connecting, 3
	 * for connected and 4 for disconnected, and the wearable listener can also set 0.
	 */
	private int state;
	private boolean notifyEnabled = false;
	/**
	 * Set in onConnected and cleared by the first 0x14 or 0x15 command packet that
	 * onPacketReceived sees afterwards.
	 */
	private boolean awaitingResponse;
	/**
	 * Unsigned fourth payload byte of a 0x15 reply, reset to 0 on each new connection.
	 */
	private int responseValue;

	private StatusCallback statusCallback;

	/**
	 * Forwards every GATT event to the manager's synchronized methods, which drop events from any
	 * connection other than the current one.
	 */
	private GattConnection.GattConnectionCallback connectionCallback = new GattConnection.GattConnectionCallback() {
		@Override
		public void onConnectStep(GattConnection connection, int status) {
			BluetoothConnectionManager.this.onConnectStep(connection, status);
		}

		@Override
		public void onPacketReceived(GattConnection connection, BluetoothPacket packet) {
			BluetoothConnectionManager.this.onPacketReceived(connection, packet);
		}

		@Override
		public void onRawData(GattConnection connection, byte[] data) {
			BluetoothConnectionManager.this.onRawData(connection, data);
		}

		@Override
		public void onConnected(GattConnection connection, int status) {
			BluetoothConnectionManager.this.onConnected(connection, status);
		}

		@Override
		public void onStatusChanged(GattConnection connection, int status) {
			BluetoothConnectionManager.this.onStatusChanged(connection, status);
		}

		@Override
		public void onDisconnected(GattConnection connection, int status) {
			BluetoothConnectionManager.this.onDisconnected(connection, status);
		}
	};

	private BluetoothStateReceiver stateReceiver;


	public BluetoothConnectionManager(Context context) {
		this.context = context;

		Log.d("[LogHelper]", "KCT Bluetooth version is m1.3.5");

		this.initBluetooth();

        // disconnect bluetooth device when init
        WearableManager.getInstance().disconnect();

		// The handler field is set by its initializer before this constructor body runs, so it is
		// already non-null here.
		WearableManager.getInstance().addController(ExcdController.getInstance(handler));
		WearableManager.getInstance().addController(DataSyncController.getInstance(context));

		WearableManager.getInstance().registerWearableListener(wearableListener);
	}


	/**
	 * A step from a connection that is no longer current is answered by disconnecting that
	 * connection, so stray links are closed.
	 */
	private synchronized void onConnectStep(GattConnection connection, int step) {
		if (connection != this.connection) {
			Log.d("[LogHelper]", "we do not connect this devices, maybe disconnected");
			connection.disconnect();
			return;
		}

		// 2: connecting
		this.setState(2);
	}

	/**
	 * Only Packet instances reach listeners. While a handshake is pending, a 0x14 or 0x15 command
	 * ends it. For example, a 0x15 payload of five bytes whose fourth byte is 0xF0 sets
	 * responseValue to 240 and writes data read from offset 1 back to the device.
	 */
	private synchronized void onPacketReceived(GattConnection connection, final BluetoothPacket packet) {
		if (connection != this.connection) {
			// we do not connect this devices
			return;
		}

        do {
            if (!(packet instanceof Packet)) {
                return;
            }

            if (!this.awaitingResponse || !(packet instanceof CommandPacket)) {
                break;
            }

            CommandPacket command = (CommandPacket)packet;
            if (command.getCommand() != 0x15
                    && command.getCommand() != 0x14) {
                break;
            }

            if (command.getCommand() == 0x15) {
                byte[] args = command.getPayload();
                if (args.length > 3) {
                    // Writes back to the device whatever ByteTools.ByteReader.readFrom returns for
                    // the payload starting at offset 1; this needs more than three payload bytes.
                    connection.write(ByteTools.ByteReader.readFrom(args, 1));
                    this.responseValue = args[3] & 0xFF;
                }
            }

            this.awaitingResponse = false;

            // reply to the request sent on connect is not passed to listeners
            if (command.getSequence() == 13156) {
                return;
            }
        } while (false);

        this.notifyDataReceived(packet.getRawBytes());
	}

	private void onRawData(GattConnection connection, byte[] data) {

	}

	/**
	 * Splits the text at its fifth blank: "a b c d e data" gives header "a b c d e " (the fifth
	 * blank included) and body "data". Text with fewer than five blanks all goes to the header,
	 * leaving an empty body.
	 */
	private void sendCommand(String cmd) {
        String header = new String();
        String body = new String();
        int blank = 0;

        // everything after the fifth blank is the body
        for (int i = 0; i < cmd.length(); i++) {
            char c = cmd.charAt(i);
            if (blank == 5) {
                body += c;
            } else {
                header += c;
                if (c == ' ') {
                    blank++;
                }
            }
        }

        // The body is encoded with the platform default charset before going to ExcdController.
        ExcdController.getInstance(handler).send(header, body.getBytes(), true, false, 0);
    }

	/**
	 * Starts the handshake: the device address goes out through sendCommand, and a command 20
	 * (0x14) request is queued with reply expected and one retry. The reply then ends the wait in
	 * onPacketReceived.
	 */
	private synchronized void onConnected(GattConnection connection, int status) {
		if (connection != this.connection) {
			Log.d("[LogHelper]", "we do not connect this devices, maybe disconnected");
			connection.disconnect();
			return;
		}

		this.awaitingResponse = true;
		this.responseValue = 0;

		// An address holds no blanks, so the whole address becomes the header and the body is
		// empty.
		this.sendCommand(connection.getAddress());
		request(connection,
				GattRequest.of(CommandPacket.builder().command(20).subId(13156))
						.withReply(true)
						.withRetry(1));

		// 3: connected
		this.setState(3);
	}

	private synchronized void onStatusChanged(GattConnection connection, int status) {

	}

	private synchronized void onDisconnected(GattConnection connection, int status) {
		if (connection != this.connection) {
			// we do not connect this devices.
			return;
		}

		// android bluetooth gatt error, retry once
		if (status == 133 && connection.retryCount++ < 1) {
			Log.w("[LogHelper]", connection.getAddress() +
					": onDisconnect GATT_ERROR[" + status + " 0x85]! " +
					"gattErrorRetryTimes=" + connection.retryCount +
					" we retry connect");

			connection.connect();
			return;
		}

		// Reset so that the next connection gets its own single retry again.
		connection.retryCount = 0;

		// 4: disconnected
		this.setState(4);
	}


	public synchronized void disconnect() {
		Log.i("[LogHelper]", "disconnect()");

		if (this.device == null) {
			return;
		}

        // The device is cleared first. this.connection is nulled before disconnect() is called, so
        // that connection's callbacks no longer match and are ignored.
        this.device = null;
		if (this.connection != null) {
            GattConnection connection = this.connection;
            this.connection = null;
			connection.disconnect();
		}

        WearableManager.getInstance().disconnect();

        this.setState(4);
	}


    private ConnectionHandler handler = new ConnectionHandler(this);
    /**
     * Runs on the main looper and holds the manager weakly, so queued messages do not keep it
     * alive. what 0 runs msg.obj as a Runnable, and what 1 passes msg.obj as bytes to listeners.
     */
    static class ConnectionHandler extends Handler {

        private WeakReference<BluetoothConnectionManager> managerRef;

        private ConnectionHandler(BluetoothConnectionManager manager) {
            super(Looper.getMainLooper());

            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            BluetoothConnectionManager manager = this.managerRef.get();
            if (manager == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    ((Runnable)msg.obj).run();
                    break;
                case 1:
                    manager.notifyDataReceived((byte[])msg.obj);
                    break;
            }
        }
    }

	/**
	 * Notifies listeners while holding the manager's lock, so listener code runs inside that lock.
	 */
	synchronized void notifyStateChanged(int state) {
		for (int i = 0; i < this.listeners.size(); i++) {
			this.listeners.get(i).onConnectState(state);
		}
	}
	synchronized void notifyDeviceFound(BluetoothDevice btDevice){
        for(int i = 0; i<listeners.size(); i++){
            listeners.get(i).onDeviceSelected(btDevice);
        }
    }

    /**
     * Locks the list object rather than the manager. The first listener added registers the
     * adapter state receiver, and later adds reuse it.
     */
    void addListener(@NonNull BluetoothEventListener listener) {
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
            if (!this.listeners.isEmpty() &&
                    this.stateReceiver == null) {
                this.stateReceiver = new BluetoothStateReceiver(this.context, this);

                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

                this.context.registerReceiver(this.stateReceiver, filter);
            }
        }
    }


	/**
	 * Builds the request and queues it through sendRequest, which adds the default callback if
	 * none is set.
	 */
	synchronized void request(GattConnection connection, GattRequest.RequestBuilder request) {
		this.sendRequest(connection, request.build());
	}

	/**
	 * The default callback is installed only when the request has none. It skips requests whose
	 * packet is a Packet for success and failure, reports status only while notifyEnabled, and
	 * feeds Packet responses back into onPacketReceived under the manager's lock.
	 */
	synchronized  void sendRequest(GattConnection connection, GattRequest request) {
		if (request.getCallback() == null) {
			request.setCallback(new GattRequest.RequestCallback() {
				@Override
				public void onSuccess(GattConnection connection, GattRequest request) {
					if (request.getPacket() instanceof Packet) {
						return;
					}
					if (BluetoothConnectionManager.this.notifyEnabled) {
						BluetoothConnectionManager.this.statusCallback.onStatus(true);
					}
				}

				@Override
				public void onFailure(GattConnection connection, GattRequest request, Throwable t) {
					if (request.getPacket() instanceof Packet) {
						return;
					}

					synchronized (BluetoothConnectionManager.this) {
						if (BluetoothConnectionManager.this.notifyEnabled) {
							BluetoothConnectionManager.this.statusCallback.onStatus(false);
						}
					}
				}

				@Override
				public void onResponse(GattConnection connection, GattRequest request, java.util.List<BluetoothPacket> responses) {
					synchronized (BluetoothConnectionManager.this) {
						for (BluetoothPacket response : responses) {
							if (!(response instanceof Packet)) {
								continue;
							}
							BluetoothConnectionManager.this.onPacketReceived(connection, response);
						}
					}
				}
			});
		}

		connection.enqueue(request);
	}

	synchronized void notifyDataReceived(byte[] data) {
		for (int i = 0; i < this.listeners.size(); i++) {
			this.listeners.get(i).onDataReceived(data);
		}
	}

	/**
	 * Returns false for a null device, an unsupported type, or a missing or disabled adapter. With
	 * the same device it returns false while connecting and true when connected, and any other
	 * state reconnects. A different device replaces the current one after its link is torn down.
	 */
	synchronized boolean connect(BluetoothLeDevice btLeDevice) {
		Log.i("[LogHelper]", "connect(" + (btLeDevice == null ? null : btLeDevice.getAddress()) + ")");
		if (btLeDevice == null) {
			Log.w("[LogHelper]", "BluetoothLeDevice unspecified");
			return false;
		}
		// 1: gatt device, 2: wearable device
		if (btLeDevice.getDeviceType() != 1 &&
				btLeDevice.getDeviceType() != 2) {
			Log.e("[LogHelper]", "deviceType not supported");
			return false;
		}

		if (this.bluetoothAdapter == null) {
			Log.w("[LogHelper]", "BluetoothAdapter not initialized");
			return false;
		}
		if (!this.bluetoothAdapter.isEnabled()) {
			Log.w("[LogHelper]", "BluetoothAdapter is not enable");
			return false;
		}
		if (this.device != null) {
			// States other than 2 and 3 fall out of the switch and start a new connection to the
			// same device.
			if (this.device.equals(btLeDevice)) {
				switch (this.state) {
					case 2:
						Log.i("[LogHelper]", "connect: " + btLeDevice.getAddress() + ": already in connecting");
						return false;
					case 3:
						Log.i("[LogHelper]", "connect: " + btLeDevice.getAddress() + ": already connected");
						return true;
				}
			} else {
				this.device = btLeDevice;

                if (this.connection != null) {
                    GattConnection connection = this.connection;
                    this.connection = null;
                    connection.disconnect();
                } else {
                    WearableManager.getInstance().disconnect();
                }
            }
		} else {
			this.device = btLeDevice;
		}

		// The state is set directly rather than through setState, so listeners are told about
		// connecting even if the state was already 2.
		this.state = 2;
		this.notifyStateChanged(this.state);
		this.notifyDeviceFound(btLeDevice.getDevice());

		// Type 1 reuses any existing GattConnection and drops the wearable link first. Type 2
		// drops the GATT connection and hands the address to WearableManager.
		if (this.device.getDeviceType() == 1) {
			if (this.connection == null) {
				this.connection = new GattConnection(this.context, btLeDevice, this.connectionCallback);
			}

			WearableManager.getInstance().disconnect();

			this.connection.connect();
		} else {
			if (this.connection != null) {
                GattConnection connection = this.connection;
                this.connection = null;
                connection.disconnect();
			}

			WearableManager.getInstance().setRemoteDevice(btLeDevice.getAddress());
			WearableManager.getInstance().connect();
		}
        return true;
    }

	/**
	 * Returns true when the data was handed to a transport, which needs state 3 and, for type 1, a
	 * current connection. Otherwise it returns false.
	 */
	synchronized boolean sendData(byte[] value, boolean withResponse) {

		if (this.device == null) {
			Log.w("[LogHelper]", "bluetooth is not connected");
			return false;
		}

		if (this.device.getDeviceType() == 2 &&
				this.state == 3) {
			// Wearable payloads are decoded as text with the default charset and split by
			// sendCommand into header and body.
			String message = new String(value);
			this.sendCommand(message);
			return true;
		}

		if (this.device.getDeviceType() == 1 &&
				this.state == 3 &&
				this.connection != null) {

			// A reply is requested only when notifications are off and the caller asked for a
			// response.
			boolean reply = true;

			if (!this.notifyEnabled && withResponse) {
				reply = true;
			} else {
				reply = false;
			}

			this.request(this.connection,
					GattRequest.create(BluetoothPacket.PacketBuilder.parse(value))
							.withReply(reply));

			return true;
		}

		Log.d("[LogHelper]", "bluetooth is not connected");
		return false;
	}

	synchronized int getState() {
		return this.state;
	}

	/**
	 * Listeners are notified only on a real change, so setting the same state twice notifies once.
	 */
	public synchronized void setState(int state) {
		boolean despatch = false;

		if (this.state != state) {
			this.state = state;
			despatch = true;
		}

		if (despatch) {
			this.notifyStateChanged(state);
		}
	}



	public synchronized void notifyScanResult(final BluetoothLeDevice btLeDevice){
        for(int i = 0; i<listeners.size(); i++){
            listeners.get(i).onDeviceFound(btLeDevice);
        }
    }


	/**
	 * Removing the last listener unregisters the state receiver and clears the field, so a later
	 * addListener registers a new one.
	 */
	void removeListener(@NonNull BluetoothEventListener listener) {
		synchronized (this.listeners) {
			this.listeners.remove(listener);

			if (this.listeners.isEmpty() && this.stateReceiver != null) {
				this.context.unregisterReceiver(this.stateReceiver);
				this.stateReceiver = null;
			}
		}
	}

	@Override
	public void onLeScan(BluetoothDevice device, final int rssi, byte[] scanRecord) {
		final String name = device.getName();
		if (!TextUtils.isEmpty(name) && name.contains("DfuTarg")) {
			notifyScanResult(new BluetoothLeDevice(device, name, rssi, scanRecord, 1));
			return;
		}

		//parse ScanRecord
		ScanRecord2 scanRecord2 = ScanRecord2.parseFromBytes(scanRecord);
		if (scanRecord2 == null) {
			return;
		}

        //read ScanRecord UUIDs
        List<ParcelUuid> uuidList = scanRecord2.getServiceUuids();
        if (uuidList == null) {
            return;
        }

        //traverse UUID List
        BluetoothLeDevice data;
        for (ParcelUuid parcelUuid : uuidList) {
            UUID uuid = parcelUuid.getUuid();
            if (uuid.equals(BleUuids.GATT_SERVICE_UUID_QUATERNARY) ||
                    uuid.equals(BleUuids.GATT_SERVICE_UUID_PRIMARY) ||
                    uuid.equals(BleUuids.GATT_SERVICE_UUID_SECONDARY) ||
                    uuid.equals(BleUuids.GATT_SERVICE_UUID_TERTIARY)) {
                // gatt device
                data = new BluetoothLeDevice(device, name, rssi, scanRecord2, 1);
                notifyScanResult(data);
                break;
            } else if (uuid.equals(BleUuids.WEARABLE_SERVICE_UUID_PRIMARY) ||
                    uuid.equals(BleUuids.WEARABLE_SERVICE_UUID_SECONDARY) ||
                    uuid.equals(BleUuids.WEARABLE_SERVICE_UUID_TERTIARY)) {
                // wearable device
                data = new BluetoothLeDevice(device, rssi, scanRecord2, 2);
                notifyScanResult(data);
                break;
            } else if (uuid.equals(BleUuids.REMOTE_ADDRESS_SERVICE_UUID)) {
                // the real device address is carried in the manufacturer data
                byte[] manufacturerData = scanRecord2.getManufacturerSpecificData(11);
                // Only exactly six bytes are used as an address; any other length moves on to the
                // next UUID.
                if (manufacturerData == null || manufacturerData.length != 6) {
                    continue;
                }
                // Replaces the scanned device with the one at the address carried in the
                // advertisement, and uses the record's advertised name.
                device = bluetoothAdapter.getRemoteDevice(manufacturerData);
                data = new BluetoothLeDevice(device, scanRecord2.getDeviceName(), rssi, scanRecord2, 1);
                notifyScanResult(data);
                break;
            }
        }
    }

	/**
	 * Starts scanning only when not already scanning; stopScanTask mirrors this, so repeated runs
	 * do not start or stop twice.
	 */
	private Runnable startScanTask = new Runnable() {

		@Override
		public void run() {
			if (!scanning) {
				bluetoothAdapter.startLeScan(BluetoothConnectionManager.this);
				scanning = true;
			}
		}
	};

	private Runnable stopScanTask = new Runnable() {

		@Override
		public void run() {
			if (scanning) {
				bluetoothAdapter.stopLeScan(BluetoothConnectionManager.this);
				scanning = false;
			}
		}
	};

	private boolean scanning;

	/**
	 * Returns false when either system object is missing. The constructor ignores the result, so
	 * bluetoothAdapter may stay null, which connect checks.
	 */
	private boolean initBluetooth() {
		if (this.bluetoothManager == null) {
			this.bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (this.bluetoothManager == null) {
				Log.e("[LogHelper]", "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		this.bluetoothAdapter = this.bluetoothManager.getAdapter();
		if (this.bluetoothAdapter == null) {
			Log.e("[LogHelper]", "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}


	private WearableListener wearableListener = new WearableListener() {

        @Override
        public void onModeSwitch(int mode) {
        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
            notifyDeviceFound(device);
        }

        @Override
        public void onConnectChange(int oldState, int newState) {

            Log.d("[LogHelper]", "WearableListener: onConnectChange: " + WearableManager.getInstance().getRemoteDevice() + " oldState: " + oldState + ", newState: " + newState);

            synchronized (BluetoothConnectionManager.this) {
                // With no device selected, any link other than state 0 is closed.
                if (BluetoothConnectionManager.this.device == null) {
                    Log.i("[LogHelper]", "WearableListener: onConnectChange: oldState: " + oldState + ", newState: " + newState + " disconnected!");

                    if (newState != 0) {
                        WearableManager.getInstance().disconnect();
                    }
                    return;
                }

                // Only a type 2 device whose address matches the wearable remote device takes
                // wearable states; any other case drops the link.
                if (BluetoothConnectionManager.this.device.getDeviceType() == 2 &&
                        WearableManager.getInstance().getRemoteDevice().getAddress().equals(BluetoothConnectionManager.this.device.getAddress())) {
                    boolean despatch = true;

                    switch (newState) {
                        case 0:
                            if (BluetoothConnectionManager.this.state != 0) {
                                BluetoothConnectionManager.this.state = 0;
                            } else {
                                despatch = false;
                            }
                            break;
                        case 2:
                            if (BluetoothConnectionManager.this.state != 2) {
                                BluetoothConnectionManager.this.state = 2;
                            } else {
                                despatch = false;
                            }
                            break;
                        case 3:
                            if (BluetoothConnectionManager.this.state != 3) {
                                BluetoothConnectionManager.this.state = 3;
                            } else {
                                despatch = false;
                            }
                            break;
                        case 4:
                        case 5:
                            // Despatch is set again only when the state actually changes to 4, but
                            // the device is cleared and the link dropped either way.
                            despatch = false;
                            if (BluetoothConnectionManager.this.state != 4) {
                                BluetoothConnectionManager.this.state = 4;
                                despatch = true;
                            }
                            BluetoothConnectionManager.this.device = null;

                            WearableManager.getInstance().disconnect();
                            break;
                        case 6:
                            if (BluetoothConnectionManager.this.state != 4) {
                                BluetoothConnectionManager.this.state = 4;
                            } else {
                                despatch = false;
                            }
                            break;
                        default:
                            if (BluetoothConnectionManager.this.state != 1) {
                                BluetoothConnectionManager.this.state = 1;
                            } else {
                                despatch = false;
                            }
                            break;
                    }

                    Log.d("[LogHelper]", "WearableListener: onConnectChange: oldState: " + oldState + ", newState: " + newState + ", state: " + BluetoothConnectionManager.this.state + ", despatch: " + despatch);

                    if (despatch) {
                        BluetoothConnectionManager.this.notifyStateChanged(BluetoothConnectionManager.this.state);
                    }
                    return;
                }

                Log.i("[LogHelper]", "WearableListener: onConnectChange: oldState: " + oldState + ", newState: " + newState + " device type changed!");

                if (newState != 0) {
                    WearableManager.getInstance().disconnect();
                }
                return;
            }
        }

    };
}
