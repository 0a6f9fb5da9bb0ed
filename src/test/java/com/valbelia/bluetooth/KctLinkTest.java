package com.valbelia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.mediatek.wearable.WearableManager;
import com.valbelia.bluetooth.callback.BluetoothEventListener;
import com.valbelia.bluetooth.device.BluetoothLeDevice;
import com.valbelia.command.BleCommands;
import com.valbelia.command.CommandParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KctLinkTest {

    private final List<byte[]> frames = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();

    private final BluetoothEventListener listener = new BluetoothEventListener() {
        @Override
        public void onConnectState(int state) {
            states.add(state);
        }

        @Override
        public void onDeviceFound(BluetoothLeDevice device) {
        }

        @Override
        public void onDeviceSelected(BluetoothDevice device) {
        }

        @Override
        public void onDataReceived(byte[] data) {
            frames.add(data);
        }
    };

    @Test
    public void historyRequestIsAnsweredWithTheWatchsStepsInWholeFrames() throws Exception {
        KctWatch watch = new KctWatch("C0:11:22:33:44:55", "KCT020");
        watch.walk(2024, 3, 5, 8, 1200);
        watch.walk(2024, 3, 5, 17, 3000);
        BluetoothDevice device = KctWatchHost.place(watch);
        ReflectionHelpers.setStaticField(KctBluetoothManager.class, "instance", null);
        ReflectionHelpers.setStaticField(WearableManager.class, "instance", null);
        KctBluetoothManager manager = KctBluetoothManager.getInstance();
        manager.init2(RuntimeEnvironment.getApplication());
        manager.addListener(listener);

        manager.connectDevice(device, 1);
        KctWatchHost.waitFor(() -> manager.getConnectionState() == 3);
        assertTrue(manager.sendData(BleCommands.buildBirthday(2, "2024-03-05")));
        KctWatchHost.waitFor(() -> !frames.isEmpty());

        List<HashMap<String, Object>> hours = new ArrayList<>();
        CommandParser.getInstance().parse(RuntimeEnvironment.getApplication(), frames.get(0),
                (code, success, args) -> {
                    assertEquals((byte) 0xa3, code);
                    hours.addAll((List<HashMap<String, Object>>) args[0]);
                });
        assertEquals(24, hours.size());
        assertEquals(1200, hours.get(8).get("step"));
        assertEquals(4200, hours.get(23).get("step"));
        assertEquals(2, (int) states.get(0));
    }
}
