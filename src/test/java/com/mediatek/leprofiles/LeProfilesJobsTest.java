/*
 * Drives the phone's LE profiles against LeWatch under Robolectric. Each test swaps in fresh
 * singletons, fixes the default time zone, grants the connect permission and runs the manager's
 * init. connectLink then attaches the text peer and has the manager connect the watch. After that,
 * tests act either as the watch's GATT client on the phone's servers or as the watch's GATT server
 * notifying the phone's clients. stopApp detaches the peer and puts back the saved singletons and
 * zone, so later tests start from the original state.
 */
package com.mediatek.leprofiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.mediatek.leprofiles.pdms.PDMSListener;
import com.mediatek.wearable.TextProtocolWatch;
import com.mediatek.wearable.WearableManager;
import com.valbelia.bluetooth.KctBluetoothManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/** The phone-side LE profiles that the application's start brings up, with the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
public class LeProfilesJobsTest {

    private TimeZone zone;
    private Object[] saved;
    private Application app;
    private LeWatch watch;

    @Before
    public void startApp() {
        // A fixed half-hour-offset zone makes the local time info bytes predictable; the previous
        // default is kept for stopApp to restore.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Clearing the singletons before init2 makes this test work on new managers, and the
        // returned values are kept so stopApp can restore them.
        saved = LeWatch.swapSingletons(null);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The watch is built before the manager starts, so the device's name, type and GATT
        // interceptor are in place before any link to it is opened.
        watch = new LeWatch();
        // what HitFitApplication.onCreate does, on the new singletons
        KctBluetoothManager.getInstance().init2(app);
    }

    @After
    public void stopApp() {
        WearableManager.getInstance().detachPeer();
        LeWatch.swapSingletons(saved);
        TimeZone.setDefault(zone);
    }

    /** The text link to the watch comes up; the LE profiles open their GATT link beside it. */
    private void connectLink() {
        WearableManager.getInstance().attachPeer(new TextProtocolWatch("028", LeWatch.ADDRESS, "HITFIT 028"));
        // a wearable-type device (2), as the app's connect path adds it
        KctBluetoothManager.getInstance().connectDevice(watch.device, 2);
        // Waits for both the text link to report available and the interceptor to have captured
        // the app's GATT link; the idle afterwards runs whatever the connection posted.
        LeWatch.waitFor(() -> WearableManager.getInstance().isAvailable() && watch.gatt != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long decode(byte[] time, TimeZone zone) {
        Calendar calendar = Calendar.getInstance(zone);
        calendar.clear();
        // The year is little-endian in bytes 0-1 and the month byte is 1-based, hence the minus
        // one for Calendar's 0-based months; bytes 3 to 6 are day, hour, minute and second.
        calendar.set((time[0] & 0xFF) | (time[1] & 0xFF) << 8, time[2] - 1, time[3], time[4], time[5], time[6]);
        // day of week 1 = Monday ... 7 = Sunday
        assertEquals((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, time[7]);
        return calendar.getTimeInMillis();
    }

    @Test
    public void watchReadsTheCurrentTimeAndHearsOfAZoneChange() {
        connectLink();
        // Reads, writes and subscriptions below go through the phone server that this call finds
        // and connects to, so it must come after connectLink.
        watch.connectToPhone();
        byte[] time = watch.read(BleGattUuid.Service.CURRENT_TIME, BleGattUuid.Char.CURRENT_TIME);
        assertEquals(10, time.length);
        // The decoded time must lie within 5 s of the clock, read in the current default zone.
        assertTrue(Math.abs(decode(time, TimeZone.getDefault()) - System.currentTimeMillis()) < 5000);
        assertEquals(0, time[9]);
        // +05:30 in quarter hours, no daylight saving
        assertArrayEquals(new byte[] {22, 0}, watch.read(BleGattUuid.Service.CURRENT_TIME, BleGattUuid.Char.LOCAL_TIME_INFO));
        assertArrayEquals(new byte[] {1, (byte) 255, (byte) 255, (byte) 255},
                watch.read(BleGattUuid.Service.CURRENT_TIME, BleGattUuid.Char.REF_TIME_INFO));

        // The subscription comes first; the zone change must then update the phone's own
        // characteristic value, which is read directly rather than through a read request.
        watch.subscribe(BleGattUuid.Service.CURRENT_TIME, BleGattUuid.Char.CURRENT_TIME);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        byte[] notified = watch.phoneCharacteristic(BleGattUuid.Service.CURRENT_TIME, BleGattUuid.Char.CURRENT_TIME).getValue();
        // After the change, byte 9 reads 5 instead of the 0 seen on the first read, and the time
        // must match again in the new zone.
        assertEquals(5, notified[9]);
        assertTrue(Math.abs(decode(notified, TimeZone.getDefault()) - System.currentTimeMillis()) < 5000);
    }

    @Test
    public void watchReadsTheTimeFormatAndHearsItChange() {
        connectLink();
        watch.connectToPhone();
        assertArrayEquals(new byte[] {0}, watch.read(BleGattUuid.Service.TIME_FORMAT_SERVICE, BleGattUuid.Char.TIME_FORMAT));
        watch.subscribe(BleGattUuid.Service.TIME_FORMAT_SERVICE, BleGattUuid.Char.TIME_FORMAT);

        // Setting 12/24 to "24" must flip the value from 0 to 1, both in the characteristic and in
        // a fresh read response.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[] {1},
                watch.phoneCharacteristic(BleGattUuid.Service.TIME_FORMAT_SERVICE, BleGattUuid.Char.TIME_FORMAT).getValue());
        assertArrayEquals(new byte[] {1}, watch.read(BleGattUuid.Service.TIME_FORMAT_SERVICE, BleGattUuid.Char.TIME_FORMAT));
    }

    @Test
    public void watchWritingAnAlertLevelRingsThePhoneUntilLevelZero() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created reports a 3000 ms source and is recorded, so the test can pick
        // up the ring player that the alert starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        connectLink();
        watch.connectToPhone();
        Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);

        // Level 2 must start a looping ring, set the alarm stream to 10 (or its maximum if lower)
        // and start vibration; level 0 must end the player and stop vibration.
        watch.write(BleGattUuid.Service.IMMEDIATE_ALERT, BleGattUuid.Char.ALERT_LEVEL, new byte[] {2});
        MediaPlayer ring = players.get(0);
        assertTrue(ring.isPlaying());
        assertTrue(ring.isLooping());
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(Math.min(10, audio.getStreamMaxVolume(AudioManager.STREAM_ALARM)),
                audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(shadowOf(vibrator).isVibrating());

        watch.write(BleGattUuid.Service.IMMEDIATE_ALERT, BleGattUuid.Char.ALERT_LEVEL, new byte[] {0});
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void pedometerStartsAndDecodesTheWatchFrames() {
        final List<String> heard = new CopyOnWriteArrayList<>();
        // The listener is registered before the link comes up so no decoded frame is missed; the
        // list is copy-on-write because callbacks may come from another thread.
        LocalBluetoothLEManager.getInstance().registerPDMSListener(new PDMSListener() {
            @Override
            public void onPedometerNotify(int steps, int calories, int distance) {
                heard.add("steps " + steps + " " + calories + " " + distance);
            }

            @Override
            public void onSleepNotify(long start, long end, int mode) {
                heard.add("sleep " + start + " " + end + " " + mode);
            }
        });
        connectLink();
        // On connecting, the pedometer client writes to the watch; the test waits for the first
        // written bytes and checks them.
        LeWatch.waitFor(() -> shadowOf(watch.gatt).getLatestWrittenBytes() != null);
        assertArrayEquals(new byte[] {0x0A, 0, 1, 0, 10, 0}, shadowOf(watch.gatt).getLatestWrittenBytes());

        // The first frame must decode to steps 12345, calories 456 and distance 8765, and the
        // second to a sleep span with mode 2, heard in the order sent.
        watch.notify(watch.pedometer, new byte[] {0x0A, 0, 1, 0, 1, 0, 0x39, 0x30, 0, 0, 0, 0, 0, 0,
                (byte) 0xC8, 1, 0, 0, 0x3D, 0x22});
        watch.notify(watch.pedometer, new byte[] {0x0B, 0, 1, 0, 1, 0, 0, (byte) 0xF1, 0x53, 0x65,
                0x10, (byte) 0xFF, 0x53, 0x65, 2, 0, 0, 0, 0, 0});
        assertEquals(Arrays.asList("steps 12345 456 8765", "sleep 1700000000000 1700003600000 2"), heard);
    }

    @Test
    public void batteryLevelOfTheWatchReachesTheListener() {
        final List<String> heard = new CopyOnWriteArrayList<>();
        LocalBluetoothLEManager.getInstance().registerBatteryLevelListener(
                (level, changed) -> heard.add(level + " " + changed));
        // The value is set before connecting so that the first level heard is 87.
        watch.battery.setValue(new byte[] {87});
        connectLink();
        LeWatch.waitFor(() -> !heard.isEmpty());
        // The client must have enabled notifications by writing 1,0 to the battery's configuration
        // descriptor.
        assertArrayEquals(new byte[] {1, 0}, watch.battery.getDescriptor(BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG).getValue());

        watch.notify(watch.battery, new byte[] {64});
        // Sending 64 twice shows the second flag: true when the level differs from the last one
        // heard, false for a repeat.
        watch.notify(watch.battery, new byte[] {64});
        assertEquals(Arrays.asList("87 true", "64 true", "64 false"), heard);
    }
}
