/*
 * Answers a CurrentTimeService's GATT requests using its shared gattServer, notifiable and
 * connectedDevice fields. A characteristic read first has the service fill the value for the
 * requested UUID, then returns its bytes from the requested offset. The Current Time client
 * configuration descriptor reports and sets the notifiable flag that gates time-change
 * notifications. Connection changes track one device.
 */
package com.mediatek.leprofiles.tip;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.mediatek.leprofiles.BleGattUuid;

import java.util.Arrays;
import java.util.UUID;

/**
 * Handle client requests, response needed if necessary
 */
class CurrentTimeGattCallback extends BluetoothGattServerCallback {
	final CurrentTimeService server;

	CurrentTimeGattCallback(CurrentTimeService server) {
		this.server = server;
	}

	/*
	 * Send response if needed for incoming read request from client
	 */
	@Override
	public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
			BluetoothGattCharacteristic characteristic) {

		
		// Any other UUID returns without a response.
		UUID uuid = characteristic.getUuid();
		if (uuid.equals(BleGattUuid.Char.CURRENT_TIME)) {
			server.onCurrentTimeRead(characteristic);
		} else if (uuid.equals(BleGattUuid.Char.LOCAL_TIME_INFO)) {
			server.onLocalTimeInfoRead(characteristic);
		} else if (uuid.equals(BleGattUuid.Char.REF_TIME_INFO)) {
			server.onReferenceTimeInfoRead(characteristic);
		} else {
			return;
		}
		// The fill above runs even when no server is set, so the value is refreshed without being
		// sent.
		if (server.gattServer != null) {
			 byte[] characterVal = characteristic.getValue();
			// Offset may equal the length. For a 10-byte value, offset 4 returns the last 6 bytes,
			// offset 10 returns an empty array, and offset 11 gets GATT_INVALID_OFFSET.
			if (characterVal == null || offset < 0 || offset > characterVal.length) {
				server.gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, null);
				return;
			}
			server.gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset,
					Arrays.copyOfRange(characterVal,offset,characterVal.length));
		} else {
			Log.e("CtsGattServer", "onCharacteristicReadRequest(), mBluetoothGattServer = null");
		}
	}

	/*
	 * Writes to characteristics are ignored
	 */
	@Override
	public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
			BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset,
			byte[] value) {
	}

	/*
	 * Track the connected device; on disconnect, clear it and disable
	 * notifications
	 */
	@Override
	public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
		Log.v("CtsGattServer", "onConnectionStateChange- device:" + device + " status:" + status + " newState:"
				+ newState);

		// Only one device is tracked: a new connection replaces it, and any disconnect clears it
		// and turns notifications off, so a reconnecting client must write the descriptor again.
		if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			server.connectedDevice = null;
			server.notifiable = false;
		} else if (newState == BluetoothProfile.STATE_CONNECTED) {
			server.connectedDevice = device;
		}
	}

	@Override
	public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
		BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
		UUID descUuid = descriptor.getUuid();
		UUID charUuid = characteristic.getUuid();
		UUID serviceUuid = characteristic.getService().getUuid();
		if(server.gattServer != null) {
			// Only this descriptor is answered, and the reply comes from the notifiable flag
			// rather than its stored bytes; any other descriptor is logged and gets no response.
			if(BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG.equals(descUuid)
					&& BleGattUuid.Char.CURRENT_TIME.equals(charUuid)
					&& BleGattUuid.Service.CURRENT_TIME.equals(serviceUuid) ) {
				boolean result = server.notifiable;
				byte[] bResult = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
				if(result) {
					bResult = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
				}
				Log.d("CtsGattServer", "onDescriptorReadRequest, result = " + result);
				server.gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, bResult);
			} else {
				Log.e("CtsGattServer", "onDescriptorReadRequest(), UUID not matched: service: " + serviceUuid
						+ ", characteristic: " + charUuid + ", descriptor: " 
						+ descUuid);
			}
		} else{
			Log.e("CtsGattServer", "onDescriptorReadRequest(), UUID error: service: " + serviceUuid + ", charactor: " 
				+ charUuid + ", desc: " + descUuid);
		}
	}
	
	/*
	 * Send response if needed for request of writing the Client Configuration
	 * descriptor of Current Time. Parse arrived value: if the notification bit
	 * is set, set notifiable to true; otherwise set it to false.
	 */
	@Override
	public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
			boolean preparedWrite, boolean responseNeeded, int offset, final byte[] value) {

		byte[] sendValue = descriptor.getValue();
		BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
		UUID descUuid = descriptor.getUuid();
		UUID charUuid = characteristic.getUuid();
		UUID serviceUuid = characteristic.getService().getUuid();
		
		// Other descriptors get no response, even with responseNeeded set.
		if(!BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG.equals(descUuid)
				|| !BleGattUuid.Char.CURRENT_TIME.equals(charUuid) 
				||!BleGattUuid.Service.CURRENT_TIME.equals(serviceUuid)) {
			return;
		}

		// getHardCodeProfileServices gives the descriptor an initial value, so this normally
		// rejects only an offset past the stored length.
		if (sendValue == null || offset < 0 || offset > sendValue.length) {
			if (responseNeeded && server.gattServer != null) {
				server.gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, null);
			}
			return;
		}
		if (value == null || value.length == 0) {
			if (responseNeeded && server.gattServer != null) {
				server.gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH,
						offset, null);
			}
			return;
		}

		// Builds an array of offset + value.length bytes: the stored prefix up to offset (all of
		// it if shorter), then the new bytes. Example: stored 2 bytes, offset 2 and value 2 give 4
		// bytes; offset 0 and value 2 give just the new 2 bytes.
		if ((sendValue.length >= (offset + value.length))) {
			sendValue = new byte[offset + value.length];
			System.arraycopy(descriptor.getValue(), 0, sendValue, 0, offset);
		} else {
			sendValue = new byte[offset + value.length];
			System.arraycopy(descriptor.getValue(), 0, sendValue, 0, descriptor.getValue().length);
		}
		System.arraycopy(value, 0, sendValue, offset, value.length);

		// A prepared write is not stored, yet the notification flag below is still taken from it.
		if (preparedWrite) {
			Log.v("CtsGattServer", ("onCharacteristicWriteRequest - preparedWrite write\n"));
		} else {
			Log.v("CtsGattServer", "onDescriptorWriteRequest - a normal write\n");
			descriptor.setValue(sendValue);
		}

		// Enabled when the first received byte has bit 0 set, the bit of
		// ENABLE_NOTIFICATION_VALUE[0]: 0x01 and 0x03 enable, while 0x00 and 0x02 disable.
		boolean enabled = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0] == (value[0]
					& BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0]);
			if (!enabled) {
			int temp = value[0] & BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE[0];
			}
		server.notifiable = enabled;
		Log.d("CtsGattServer", "onDescriptorWriteRequest, enabled: " + server.notifiable);

		// The reply echoes the received bytes, not the merged value.
		if (responseNeeded) {
			if (server.gattServer != null) {
				server.gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
			}
		}
	}

	/**
	 * Queued writes are not applied here, so a prepared descriptor write leaves the stored value
	 * as it was.
	 */
	@Override
	public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
	}

	@Override
	public void onServiceAdded(int status, BluetoothGattService service) {
	}
}
