package com.garmetor.wristband2.dfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.WristbandManager;
import com.garmetor.wristband2.device.BandOnAir;
import com.garmetor.wristband2.device.WristbandDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class DfuManagerTest {

    private final WristbandManager manager = WristbandApplication.getWristbandManager();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        manager.disconnect();
        BandOnAir.await(() -> !manager.isConnected());
    }

    private void push(byte[] image, boolean firmware) throws Exception {
        manager.connect(RuntimeEnvironment.getApplication(), BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:00:00:00:00:02"));
        BandOnAir.await(manager::d);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        DfuManager dfu = new DfuManager(RuntimeEnvironment.getApplication());
        dfu.setDfuCallback(new DfuCallback() {
            @Override
            public void onStateChanged(int mode, boolean result) {
                events.add("state " + mode + " " + result);
            }

            @Override
            public void onProgressChanged(int percent) {
                events.add("progress " + percent);
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onError(int errorMode, int errorCode) {
                events.add("error " + errorMode + " " + errorCode);
            }
        });
        dfu.init();
        dfu.start(file.getAbsolutePath(), firmware);
        BandOnAir.await(() -> events.contains("success") || events.toString().contains("error"));
    }

    @Test
    public void aWatchFaceIsStreamedCheckedAndInstalled() throws Exception {
        WristbandDevice band = BandOnAir.plugIn("C0:00:00:00:00:02", "iConnect Pro");
        byte[] face = new byte[5000];
        for (int i = 0; i < face.length; i++) {
            face[i] = (byte) (i * 31);
        }
        push(face, false);
        assertEquals("success", events.get(events.size() - 1));
        assertTrue(events.contains("progress 100"));
        CRC32 crc = new CRC32();
        crc.update(face);
        assertEquals(crc.getValue(), band.installedDialCrc);
        assertEquals("102003", band.version);
    }
}
