/*
 * Connects the application's shared WristbandManager to a band simulated by BandOnAir that refuses
 * the login. After the band's log shows the refused exchange and the band is idle, the test
 * asserts that d() is false and that the band's clock was never set.
 */
package com.garmetor.wristband2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.bluetooth.BluetoothAdapter;

import com.garmetor.wristband2.device.BandOnAir;
import com.garmetor.wristband2.device.WristbandDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The band's login as the manager runs it: a band that refuses the login leaves the link not ready. */
@RunWith(RobolectricTestRunner.class)
public class WristbandManagerTest {

    /**
     * The manager is shared across tests, so tearDown disconnects it and waits for isConnected to
     * turn false.
     */
    private final WristbandManager manager = WristbandApplication.getWristbandManager();

    @After
    public void tearDown() throws Exception {
        manager.disconnect();
        BandOnAir.await(() -> !manager.isConnected());
    }

    private void connect() {
        // Uses the same address as the band plugged in by the test.
        manager.connect(RuntimeEnvironment.getApplication(), BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:00:00:00:00:01"));
    }

    @Test
    public void aRefusedLoginLeavesTheManagerNotReady() throws Exception {
        WristbandDevice band = BandOnAir.plugIn("C0:00:00:00:00:01", "iConnect Pro");
        band.loginRefused = true;
        connect();
        BandOnAir.await(manager::isConnected);
        // Waits for the band's log entry for the exchange, then for the band to go idle, and
        // sleeps 300 ms so that the manager has handled the reply.
        BandOnAir.await(() -> band.log.contains("02/20 0 bytes"));
        band.awaitIdle();
        Thread.sleep(300);
        assertFalse(manager.d());
        // A clock still null means no time was written to the band after the refusal.
        assertEquals(null, band.clock);
    }
}
