/*
 * Runs the wristband jobs end to end under Robolectric with HitFitApplication. WristbandApp starts
 * the app bound or unbound to the WristbandDevice it holds; each test loads records or state into
 * that band, then checks the dashboard, the database, the band's fields or its command log. Waits
 * use waitFor and awaitEquals, while BandOnAir.await is used where a screen's time-out runs on the
 * main looper's clock. The firmware and watch-face tests start an AppServer and point
 * NetworkHelper.serverUrl at it. BindingScreen and Readings are EventBus subscribers the tests
 * register, and SmsStore is a content provider under the sms authority.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.WristbandApp.awaitEquals;
import static com.dorlebex.hitfitpro.bluetooth.WristbandApp.today;
import static com.dorlebex.hitfitpro.bluetooth.WristbandApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.BluetoothConnection;
import com.dorlebex.hitfitpro.common.event.IndexHolder;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver18;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.weather.model.CurrentWeather;
import com.dorlebex.hitfitpro.weather.model.WeatherForecastEntity;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.heartrate.HeartRateActivity;
import com.dorlebex.hitfitpro.main.sidepage.CameraTipActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivityM1;
import com.dorlebex.hitfitpro.main.sidepage.FindPhoneActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmwareHTActivity;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.PersonalizedialM1Activity;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.device.BandOnAir;
import com.garmetor.wristband2.device.WristbandDevice;
import com.neoon.blesdk.encapsulation.entity.SNBLEDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import localserver.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = HitFitApplication.class)
public class WristbandJobsTest {

    private WristbandApp app;

    @After
    public void tearDown() throws Exception {
        // app stays null if a test fails before creating it.
        if (app != null) {
            app.stop();
        }
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void historySyncedOnConnectIsShownOnTheDashboard() throws Exception {
        // Every test but the scan test passes true; that one passes false and binds through the
        // scan.
        app = new WristbandApp(true);
        WristbandDevice band = app.band;
        band.addStepSample(today(8, 0), 1200);
        band.addStepSample(today(9, 5), 800);
        // Three segments with types 1, 2 and 3: 01:00–03:00, 03:00–06:30 and 06:30–06:45, all
        // under a night starting at today's midnight.
        band.addSleep(today(0, 0), 1, today(1, 0), today(3, 0), 2, today(3, 0), today(6, 30), 3, today(6, 30), today(6, 45));
        band.addHeartRate(today(7, 30), 64);
        band.addBloodOxygen(today(7, 31), 97);
        band.addBloodPressure(today(7, 32), 118, 76);
        band.addSport(today(10, 0), 5, 1800, 5000, 300000, 6000, new int[]{600, 1600, 100, 2000, 130}, new int[]{1200, 1700, 100, 2000, 140});
        // The day's total of 2000 steps, 1400 shown as 1.40 and 95000 shown as 95.
        band.addDailyTotal(today(0, 0), 2000, 1400, 95000, 0, 0);
        app.start();
        MainActivity main = app.main.get();
        // storedRecords reaching 0 shows that the band has handed over all its records.
        waitFor(() -> band.storedRecords() == 0 && text(main, R.id.tv_step).equals("2000"));
        assertEquals("1.40", text(main, R.id.tv_totalDistance));
        assertEquals("95", text(main, R.id.tv_totalCal));
        // The first two segments, 2 h plus 3 h 30 min, make the 5 h 30 min shown; the 15 minutes
        // of the third are not in that total.
        assertEquals("5", text(main, R.id.tv_sleep_hour));
        assertEquals("30", text(main, R.id.tv_sleep_min));
        assertEquals("118/76", text(main, R.id.tv_pressure));
        assertEquals("97", text(main, R.id.tv_oxygen));
        SleepRecord night = DatabaseManager.getInstance().findSleepByDate(DateUtils.getToday());
        // All three segments are stored under the night, including the one left out of the shown
        // total.
        assertEquals(3, DatabaseManager.getInstance().findSleepSegments(night.getSleepId()).size());
    }

    @Test
    public void aSyncedWorkoutKeepsItsOwnStartAndSampleTimes() throws Exception {
        app = new WristbandApp(true);
        WristbandDevice band = app.band;
        band.addSport(today(10, 0), 5, 1800, 5000, 300000, 6000, new int[]{600, 1600, 100, 2000, 130}, new int[]{1200, 1700, 100, 2000, 140});
        app.start();
        waitFor(() -> band.storedRecords() == 0 && DatabaseManager.getInstance().findLatestSport() != null);
        SportRecord workout = DatabaseManager.getInstance().findLatestSport();
        // today() gives milliseconds and records keep seconds; 1800 s after 10:00 ends at 10:30.
        assertEquals(today(10, 0) / 1000, workout.getStartTime());
        assertEquals(today(10, 30) / 1000, workout.getEndTime());
        List<SportSegment> samples = DatabaseManager.getInstance().findSportSegmentsById(workout.getId());
        // The first sample array starts with 600, so its time is 10:10; the second starts with
        // 1200, 10:20.
        assertEquals(today(10, 10) / 1000, samples.get(0).getTime());
        // the second sample's 1.7 km took the 600 s since the first: 352 s a km
        assertEquals(352f, samples.get(1).getPace(), 0f);
    }

    /** Stands where the binding screen listens. */
    public static class BindingScreen {
        /**
         * onScan uses the default thread mode and runs on the posting thread, while the test
         * thread reads the list, so a thread-safe list is used.
         */
        final List<SNBLEDevice> found = new CopyOnWriteArrayList<>();
        /**
         * Set on the main thread and polled by waitFor, hence volatile.
         */
        volatile boolean connected;

        @Subscribe
        public void onScan(SNBLEDevice device) {
            found.add(device);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onConnection(BluetoothConnection connection) {
            // Calling onBindSuccess on connection is what makes the default device checked later
            // get stored.
            connected = connection.isConnected();
            if (connected) {
                DeviceManager.getInstance().onBindSuccess();
            }
        }
    }

    @Test
    public void aBandFoundInTheScanIsConnectedBoundAndSynced() throws Exception {
        app = new WristbandApp(false).start();
        WristbandDevice band = app.band;
        BindingScreen screen = new BindingScreen();
        EventBus.getDefault().register(screen);

        // the model picked on the binding screen, then its scan
        DeviceManager.getInstance().setDeviceCode(4);
        DeviceManager.getInstance().startScan();
        BluetoothDevice advertised = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WristbandApp.ADDRESS);
        // Every callback registered with the shadow LE scanner gets the same advertised device at
        // -60 dBm.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(advertised, null, -60, 0));
        }
        // Exactly one device must be reported to the binding screen.
        assertEquals(1, screen.found.size());

        // the user picks it
        DeviceManager.getInstance().bindDevice(screen.found.get(0).mDevice);
        waitFor(() -> screen.connected);
        assertEquals(WristbandApp.ADDRESS, DatabaseManager.getInstance().findDefaultDevice().getName());
        assertEquals(DeviceType.DEVICE_M1, BoundDeviceManager.getInstance().getDeviceType());
        // the first sync follows the connection
        waitFor(() -> band.read(() -> band.log.contains("05/06 0 bytes")));
    }

    @Test
    public void settingsReachTheBandWhenItConnects() throws Exception {
        app = new WristbandApp(true);
        // Drink-water reminders cover slots 16 to 35 and sedentary reminders slots 18 to 33.
        PrefsStore.saveBoolean(app.app, PrefKeys.DRINK_WATER_OPEN, true);
        PrefsStore.saveInt(app.app, PrefKeys.DRINK_WATER_START, 16);
        PrefsStore.saveInt(app.app, PrefKeys.DRINK_WATER_END, 35);
        PrefsStore.saveBoolean(app.app, PrefKeys.SEDENTARY_OPEN, true);
        PrefsStore.saveInt(app.app, PrefKeys.SEDENTARY_START, 18);
        PrefsStore.saveInt(app.app, PrefKeys.SEDENTARY_END, 33);
        // 27000 s after midnight is 07:30, the time the band must show for this alarm.
        DatabaseManager.getInstance().saveAlarm(new Alarm2(WristbandApp.USER, WristbandApp.ADDRESS, "", 27000, 0, true,
                "1000001", "", "", 0, System.currentTimeMillis(), 0));
        String today = DateUtils.getToday();
        PrefsStore.saveObject(app.app, PrefKeys.CURRENT_WEATHER, new CurrentWeather("c1", "Lisbon", "PT", 305, 18, 1013, today + " 10:00:00"));
        PrefsStore.saveObject(app.app, PrefKeys.WEATHER_FORECAST, new ArrayList<>(Collections.singletonList(
                new WeatherForecastEntity("c1", "Lisbon", 305, 21, 12, 18, 1013, 1, today))));
        WristbandDevice band = app.band;
        app.start();

        // The settings go out on separate threads: wait for the band's state, not for a command.
        awaitEquals("true " + DateUtils.getAge(DatabaseManager.getInstance().getCurrentUser().getBirthday())
                + " true 175.0 70.0 | 8000 500000 273000 | 3 | [0 07:30 1100000 on " + app.app.getString(R.string.alarmCenter_alarmClock)
                + "] | [1, 480, 1080, 30] [1, 540, 1020, 0] [1, 0, 1439] [1, 0, 1439] | a 8005ffff | 18 12..21 code 3 Lisbon",
                () -> band.read(() -> String.valueOf(band.clock).startsWith(today) + " " + band.age + " " + band.male + " " + band.height
                        + " " + band.weight + " | " + band.stepGoal + " " + band.distanceGoal + " " + band.calorieGoal + " | " + band.language
                        + " | " + band.alarms + " | " + Arrays.toString(band.drinkWater) + " " + Arrays.toString(band.sedentary) + " "
                        + Arrays.toString(band.heartRateMonitor) + " " + Arrays.toString(band.wristLight) + " | "
                        + Integer.toHexString(band.functionSwitches) + " " + Integer.toHexString(band.notificationSwitches) + " | " + band.weather));
    }

    /** Hears the live readings after the screens that registered before it. */
    public static class Readings {
        /**
         * Filled on the main thread and read by the await loop, hence a thread-safe list.
         */
        final List<Integer> bpm = new CopyOnWriteArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReading(IndexHolder reading) {
            bpm.add(reading.getIndex());
        }
    }

    @Test
    public void realTimeHeartRateIsMeasuredOnTheHeartRateScreen() throws Exception {
        app = new WristbandApp(true).start();
        WristbandDevice band = app.band;
        // The band's reporting interval and pulse are set before the measurement starts.
        band.realTimeInterval = 100;
        band.heartRate = 70;
        waitFor(() -> WristbandApplication.getWristbandManager().d());
        app.main.get().findViewById(R.id.ly_heart_rate).performClick();
        // The heart rate screen is built from the intent the dashboard started on the click.
        HeartRateActivity screen = Robolectric.buildActivity(HeartRateActivity.class,
                shadowOf(app.main.get()).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.rlay_detailed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Readings registers only after the screen has set up and the looper has run, so it hears
        // each reading after the screen does.
        Readings readings = new Readings();
        EventBus.getDefault().register(readings);
        screen.findViewById(R.id.btn_start).performClick();
        // The screen's 20 s time-out runs on the main looper's clock, which these waits leave still.
        BandOnAir.await(() -> readings.bpm.size() >= 9);
        // After at least nine readings of 70, the pulse changes to 88, which must reach the
        // subscriber.
        band.heartRate = 88;
        BandOnAir.await(() -> readings.bpm.contains(88));
        screen.findViewById(R.id.btn_start).performClick();
        // The second press on start asks to stop; confirming the dialog stores the measurement as
        // one list row.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        BandOnAir.await(() -> ((ListView) screen.findViewById(R.id.heart_rate_list)).getCount() == 1);

        View row = ((ListView) screen.findViewById(R.id.heart_rate_list)).getAdapter().getView(0, null, null);
        // The row shows the highest reading, 88, and then the lowest, 70.
        assertEquals("88 70", ((TextView) row.findViewById(R.id.item_heart_rate_value)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_heart_rate_value_min)).getText());
        // started, then stopped
        BandOnAir.await(() -> band.read(() -> Collections.frequency(band.log, "05/01 1 bytes")) == 2);
    }

    @Test
    public void theBandFindsThePhoneWorksTheShutterAndTheMusic() throws Exception {
        app = new WristbandApp(true).start();
        WristbandDevice band = app.band;
        waitFor(() -> WristbandApplication.getWristbandManager().d());
        // Key 1 must open FindPhoneActivity and start the vibrator.
        band.pressKey(1);
        waitFor(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        assertEquals(FindPhoneActivity.class.getName(), shadowOf(app.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf((Vibrator) app.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // A front camera is registered before the camera flow opens.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Drawer device row, then photo switch, camera tip and mirror screen: only once the mirror
        // screen is set up does the band enter camera mode.
        DeviceSettingActivityM1 centre = open(R.id.rly_main_drawer_device, DeviceSettingActivityM1.class);
        centre.findViewById(R.id.rlay_photo_switch).performClick();
        CameraTipActivity tip = Robolectric.buildActivity(CameraTipActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        tip.findViewById(R.id.btn_camera).performClick();
        Robolectric.buildActivity(MirrorActivity.class, shadowOf(tip).getNextStartedActivity()).setup();
        waitFor(() -> band.read(() -> band.cameraMode));
        // Key 3 while in camera mode must save exactly one picture.
        band.pressKey(3);
        waitFor(() -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles().length == 1);

        // Each media key is taken once a second at most.
        AudioManager audio = (AudioManager) app.app.getSystemService(Context.AUDIO_SERVICE);
        for (int key : new int[]{11, 12, 13}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Each band key must dispatch two media key events, so the checks below read events 0,
            // 2 and 4, the first of each pair.
            int pressed = shadowOf(audio).getDispatchedMediaKeyEvents().size() + 2;
            band.pressKey(key);
            waitFor(() -> shadowOf(audio).getDispatchedMediaKeyEvents().size() == pressed);
        }
        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        // Keys 11, 12 and 13 map to play, next and previous.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(2).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, keys.get(4).getKeyCode());
    }

    @Test
    public void aFactoryResetClearsTheBandAndTodaysData() throws Exception {
        app = new WristbandApp(true);
        WristbandDevice band = app.band;
        band.addDailyTotal(today(0, 0), 2000, 1400, 95000, 0, 0);
        band.addHeartRate(today(0, 30), 64);
        app.start();
        // Waiting for the step goal 8000 makes the later 0 show that the reset cleared it.
        waitFor(() -> band.read(band::storedRecords) == 0 && DatabaseManager.getInstance().findDailySteps(DateUtils.getToday()) != null
                && band.read(() -> band.stepGoal) == 8000);
        DeviceSettingActivityM1 centre = open(R.id.rly_main_drawer_device, DeviceSettingActivityM1.class);
        centre.findViewById(R.id.rlay_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        String done = app.app.getString(R.string.deviceCenter_reset) + " " + app.app.getString(R.string.commonUI_success);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        // The reset must reach the band exactly once and leave its step goal at 0.
        assertEquals("1 0", band.read(() -> band.resetCount + " " + band.stepGoal));
        // Today's steps and heart rates are deleted from the database as well as from the band.
        assertEquals(null, DatabaseManager.getInstance().findDailySteps(DateUtils.getToday()));
        assertEquals(0, DatabaseManager.getInstance().findHeartRatesOfDay(DateUtils.getToday()).size());
    }

    @Test
    public void aNewerFirmwareIsDownloadedAndInstalledOnTheBand() throws Exception {
        AppServer server = new AppServer("YOUR_API_SECRET");
        // start returns the server's base URL; pointing NetworkHelper.serverUrl at it sends the
        // app's requests there, and finally stops the server even when a check fails.
        NetworkHelper.serverUrl = server.start();
        try {
            // The image is extended to 3000 bytes, with every byte after the first seven set to
            // 0x5A.
            byte[] image = Arrays.copyOf(new byte[]{6, '1', '0', '2', '1', '0', '4'}, 3000);
            Arrays.fill(image, 7, image.length, (byte) 0x5A);
            // Registered for the M1 model; once installed, the band must report 102104 as its
            // version.
            server.addFirmware("M1", "102104_U1-2", "m1_102104.bin", image);
            app = new WristbandApp(true).start();
            WristbandDevice band = app.band;
            waitFor(() -> WristbandApplication.getWristbandManager().d());
            CheckFirmwareHTActivity screen = open(R.id.rly_firmware, CheckFirmwareHTActivity.class);
            screen.findViewById(R.id.tv_click_2).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_newVersion) != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            // The offer shows the new version, V1021.04, next to the current V1020.03.
            assertEquals("V1021.04 V1020.03", ((TextView) offer.findViewById(R.id.tv_newVersion)).getText() + " "
                    + ((TextView) offer.findViewById(R.id.tv_currentVersion)).getText());
            offer.findViewById(R.id.rlay_confirm).performClick();
            String done = app.app.getString(R.string.firm_firmwareUpdateTip);
            waitFor(() -> done.equals(latestDialogText(R.id.tv_tipMessageMain)));

            assertEquals("102104", band.read(() -> band.version));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aWatchFaceFromTheServerIsPushedToTheBand() throws Exception {
        AppServer server = new AppServer("YOUR_API_SECRET");
        NetworkHelper.serverUrl = server.start();
        try {
            // Each byte is i × 7 cut to a byte, so the content varies along the file and the CRC
            // check covers all 5000 bytes.
            byte[] face = new byte[5000];
            for (int i = 0; i < face.length; i++) {
                face[i] = (byte) (i * 7);
            }
            server.addWatchface("M1", 7, "Ocean", face, null);
            // This face is for 026, so the M1 grid must list only the M1 face.
            server.addWatchface("026", 8, "Forest", new byte[100], null);
            app = new WristbandApp(true).start();
            WristbandDevice band = app.band;
            waitFor(() -> WristbandApplication.getWristbandManager().d());
            PersonalizedialM1Activity screen = open(R.id.rly_main_drawer_dial, PersonalizedialM1Activity.class);
            GridView faces = screen.findViewById(R.id.device_list);
            waitFor(() -> faces.getAdapter().getCount() == 1);
            // Taps the icon of the only listed face to start its download and push.
            faces.getAdapter().getView(0, null, faces).findViewById(R.id.icon_layout).performClick();
            // The download races the screen's 12 s time-out on the main looper's clock: leave it still.
            BandOnAir.await(() -> PrefsStore.getBoolean(app.app, "DIAL_UPDATE", false));
            String done = app.app.getString(R.string.dialPush_dialPushFinish);
            waitFor(() -> done.equals(latestDialogText(R.id.tv_tipMessageMain)));

            CRC32 crc = new CRC32();
            crc.update(face);
            // The CRC32 the band records for the installed face must equal the CRC32 of the bytes
            // served.
            assertEquals(crc.getValue(), (long) band.read(() -> band.installedDialCrc));
        } finally {
            server.stop();
        }
    }

    /**
     * Returns "" when there is no dialog or no such view, so waits can compare before the dialog
     * appears.
     */
    private static String latestDialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Opens a screen from MainActivity's row the way a tap does. */
    private <T extends android.app.Activity> T open(int row, Class<T> screen) {
        // Clicks the row, then builds and sets up the activity from the intent the main screen
        // started.
        app.main.get().findViewById(row).performClick();
        return Robolectric.buildActivity(screen, shadowOf(app.main.get()).getNextStartedActivity()).setup().get();
    }

    /** The phone's SMS store: an inbox that tells its observers of each new message. */
    public static class SmsStore extends ContentProvider {
        /**
         * Rows are appended in arrival order with columns _id, address and body.
         */
        private final MatrixCursor inbox = new MatrixCursor(new String[]{"_id", "address", "body"});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores selection and sort order and returns every row newest first by copying the
            // inbox backwards.
            MatrixCursor newestFirst = new MatrixCursor(new String[]{"_id", "address", "body"});
            for (int row = inbox.getCount() - 1; row >= 0; row--) {
                inbox.moveToPosition(row);
                newestFirst.addRow(new Object[]{inbox.getLong(0), inbox.getString(1), inbox.getString(2)});
            }
            return newestFirst;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids run 1, 2 and so on; notifyChange tells registered observers that a message has
            // arrived.
            inbox.addRow(new Object[]{inbox.getCount() + 1L, values.getAsString("address"), values.getAsString("body")});
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void appNotificationsAndSmsAreShownOnTheBand() throws Exception {
        app = new WristbandApp(true);
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        WristbandDevice band = app.band;
        app.start();
        waitFor(() -> WristbandApplication.getWristbandManager().d());

        NotificationReceiver18 listener = Robolectric.buildService(NotificationReceiver18.class).create().get();
        Notification chat = new Notification.Builder(app.app, "chat").setContentTitle("Ann").setContentText("Lunch?")
                .setWhen(System.currentTimeMillis()).build();
        listener.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 7, null, 0, 0, chat,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        // Two seconds of main looper time pass between the notification and the SMS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ContentValues sms = new ContentValues();
        sms.put("address", "+351912345678");
        sms.put("body", "On my way");
        app.app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        waitFor(() -> band.messages.size() == 2);

        String whatsApp = app.app.getString(R.string.msgPush_clientWhatsApp);
        // The middle field is the app label, a colon, the title and the text, cut to 20 characters
        // and trimmed; 12 leads for the chat app.
        assertEquals("12|" + (whatsApp + ":Ann Lunch? ").substring(0, 20).trim() + "|" + whatsApp, band.messages.get(0));
        // An SMS is sent as 0, the sender's number and the body.
        assertEquals("0|+351912345678|On my way", band.messages.get(1));
    }
}
