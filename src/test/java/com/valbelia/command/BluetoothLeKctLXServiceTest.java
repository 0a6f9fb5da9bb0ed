package com.valbelia.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeKctLXServiceTest {

    @Test
    public void boundServiceRelaysTheWatchCharacteristicsAsBroadcasts() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothLeKctLXService service = Robolectric.buildService(BluetoothLeKctLXService.class).create().get();
        BluetoothLeKctLXService.LocalBinder binder = (BluetoothLeKctLXService.LocalBinder) service.onBind(new Intent());
        assertTrue(binder.getService().connect("C0:11:22:33:44:55"));
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice("C0:11:22:33:44:55")).getBluetoothGatts().get(0);
        BluetoothGattCallback watch = shadowOf(gatt).getGattCallback();

        watch.onConnectionStateChange(gatt, 0, 2);
        BluetoothGattCharacteristic heart = new BluetoothGattCharacteristic(BluetoothLeKctLXService.heartRateUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        heart.setValue(new byte[] {0, 72});
        watch.onCharacteristicChanged(gatt, heart);
        UUID dataUuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(dataUuid,
                BluetoothGattCharacteristic.PROPERTY_READ, 0);
        data.setValue(new byte[] {1, 2, 3});
        watch.onCharacteristicRead(gatt, data, 0);

        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (intent.getAction().startsWith("com.example.bluetooth.le.")) {
                sent.add(intent);
            }
        }
        assertEquals("com.example.bluetooth.le.ACTION_GATT_CONNECTED", sent.get(0).getAction());
        assertEquals("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", sent.get(1).getAction());
        assertEquals("72", sent.get(1).getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
        assertArrayEquals(new byte[] {1, 2, 3}, sent.get(2).getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA_BYTE"));
        assertEquals(dataUuid.toString(), sent.get(2).getStringExtra("com.example.bluetooth.le.EXTRA_UUID"));

        service.onUnbind(new Intent());
        assertTrue(shadowOf(gatt).isClosed());
    }
}
