/*
 * Drives a bound Mini019 watch's key presses through the app and checks what each one causes on
 * the phone. Mini019Rig builds a fresh application and binds the watch in setUp, and leaves in
 * tearDown, so each test runs in its own app. Every press is followed by Mini019Rig.idle() before
 * its effects are read back from Robolectric's shadows of the application, vibrator, storage and
 * audio manager.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity019Mini;
import com.dorlebex.hitfitpro.main.sidepage.FindPhoneActivity;
import com.neoon.watch.Mini019Watch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchDataParserEventsTest {
    private Application app;
    private Mini019Watch watch;

    @Before
    public void setUp() throws Exception {
        Mini019Rig.freshApp();
        app = HitFitApplication.getInstance();
        watch = Mini019Rig.boundWatch();
    }

    @After
    public void tearDown() throws Exception {
        Mini019Rig.leave();
    }

    @Test
    public void theWatchFindsThePhoneWorksTheShutterAndTheMusic() {
        watch.pressFindPhone();
        Mini019Rig.idle();
        // getNextStartedActivity takes the first activity start Robolectric recorded, so the
        // find-phone screen must be the first screen the press launched.
        Intent found = shadowOf(app).getNextStartedActivity();
        assertEquals(FindPhoneActivity.class.getName(), found.getComponent().getClassName());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 is the only camera the shadow reports, and it faces the front.
        ShadowCamera.addCameraInfo(0, front);
        DeviceSettingActivity019Mini centre = Mini019Rig.openFromMain(R.id.rly_main_drawer_device, DeviceSettingActivity019Mini.class);
        centre.findViewById(R.id.rlay_photo_switch).performClick();
        // The click reaches the watch as a setCameraModeStatus setting before any camera screen is
        // built from it.
        assertEquals("1", watch.getSetting("setCameraModeStatus")[0]);
        // MirrorActivity is built from the intent the device centre started, so the shutter press
        // finds a live camera screen.
        Robolectric.buildActivity(MirrorActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        watch.pressShutter();
        Mini019Rig.idle();
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Robolectric gives each test an empty pictures folder, so one file means the single
        // shutter press saved exactly one picture.
        assertEquals(1, pictures.length);

        watch.pressPlayPause();
        watch.pressNext();
        watch.pressPrevious();
        Mini019Rig.idle();
        List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
        // Each of the three presses dispatches two media key events, six in all; the test checks
        // the first event of each pair, at indexes 0, 2 and 4.
        assertEquals(6, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(2).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, keys.get(4).getKeyCode());
    }
}
