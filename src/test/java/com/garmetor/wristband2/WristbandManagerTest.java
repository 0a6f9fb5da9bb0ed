package com.garmetor.wristband2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.garmetor.wristband2.bean.e;
import com.garmetor.wristband2.device.BandOnAir;
import com.garmetor.wristband2.device.WristbandDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WristbandManagerTest {

    private final WristbandManager manager = WristbandApplication.getWristbandManager();

    @After
    public void tearDown() throws Exception {
        manager.disconnect();
        BandOnAir.await(() -> !manager.isConnected());
    }

    private void connect() {
        manager.connect(RuntimeEnvironment.getApplication(), BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:00:00:00:00:01"));
    }

    @Test
    public void logsInSetsTheClockAndReadsTheConfiguration() throws Exception {
        WristbandDevice band = BandOnAir.plugIn("C0:00:00:00:00:01", "iConnect Pro");
        connect();
        BandOnAir.await(manager::d);
        assertEquals("102003", manager.e().a().a());
        assertTrue(manager.e().a().m());
        assertEquals(1439, manager.e().g().toBytes()[5] & 0xFF | (manager.e().g().toBytes()[4] & 0xFF) << 8);
        assertTrue(band.clock.startsWith("20"));
    }

    @Test
    public void historyArrivesAsMultiFramePacketsAndIsSentOnce() throws Exception {
        WristbandDevice band = BandOnAir.plugIn("C0:00:00:00:00:01", "iConnect Pro");
        connect();
        BandOnAir.await(manager::d);
        for (int i = 0; i < 100; i++) {
            band.addHeartRate(1700000000000L + i * 60000L, 60 + i % 40);
        }
        band.addDailyTotal(1700000000000L, 5000, 3500, 250000, 120, 200);
        List<e> packets = manager.k().toList().blockingGet();
        assertEquals(3, packets.size());
        assertEquals(100, com.garmetor.wristband2.c.b_2.a(packets.get(0).b()).size() + com.garmetor.wristband2.c.b_2.a(packets.get(1).b()).size());
        assertEquals(-1, packets.get(2).a());
        assertEquals(5000, com.garmetor.wristband2.c.b_2.d(packets.get(2).b()).a());
        assertEquals(0, manager.k().toList().blockingGet().size());
    }

    @Test
    public void aRefusedLoginLeavesTheManagerNotReady() throws Exception {
        WristbandDevice band = BandOnAir.plugIn("C0:00:00:00:00:01", "iConnect Pro");
        band.loginRefused = true;
        connect();
        BandOnAir.await(manager::isConnected);
        BandOnAir.await(() -> band.log.contains("02/20 0 bytes"));
        band.awaitIdle();
        Thread.sleep(300);
        assertFalse(manager.d());
        assertEquals(null, band.clock);
    }
}
