/*
 * Opens the M1 device centre from MainActivity's drawer once the wristband link is up, then taps
 * the camera tip's button twice. With the camera permission denied a dialog shows, no screen
 * starts and the band stays out of camera mode; with it granted the band enters camera mode,
 * MirrorActivity is started and the tip finishes. idle runs between taps so each one is taken.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.WristbandApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.main.sidepage.CameraTipActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivityM1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The camera tip of the wristband's device centre, with the stand-in band connected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HitFitApplication.class)
public class CameraTipTest {
    /**
     * Null when the test failed before constructing it, hence the check in stop.
     */
    private WristbandApp app;

    @After
    public void stop() throws Exception {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void tipAsksForTheCameraThenPutsTheBandInCameraModeAndOpensTheMirror() throws Exception {
        Field tapsEnabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        tapsEnabled.setAccessible(true);
        // A tap clears this static flag until a posted reset runs; forcing it true keeps a flag
        // left false by an earlier test from swallowing the first tap here.
        tapsEnabled.set(null, true);
        app = new WristbandApp(true);
        // the app builds its watch manager on the main thread long before MainService's timer asks for it
        WatchManager.getInstance();
        app.start();
        waitFor(() -> DeviceManager.getInstance().isConnected());
        app.main.get().findViewById(R.id.rly_main_drawer_device).performClick();
        DeviceSettingActivityM1 centre = follow(app.main.get(), DeviceSettingActivityM1.class);
        idle();
        centre.findViewById(R.id.rlay_photo_switch).performClick();
        CameraTipActivity tip = follow(centre, CameraTipActivity.class);

        // Denied before the tap, so the button's permission check fails.
        shadowOf(app.app).denyPermissions(Manifest.permission.CAMERA);
        idle();
        tip.findViewById(R.id.btn_camera).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(tip).getNextStartedActivity());
        assertFalse(app.band.cameraMode);

        shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA);
        idle();
        tip.findViewById(R.id.btn_camera).performClick();
        // Camera mode reaches the band asynchronously, so it is polled rather than asserted at
        // once.
        waitFor(() -> app.band.cameraMode);
        assertEquals(MirrorActivity.class.getName(), shadowOf(tip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tip.isFinishing());
    }

    /** Lets ButterKnife's one-tap-per-frame guard take the next tap. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Fails on a start of any other screen, then builds the one asked for with the same
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
