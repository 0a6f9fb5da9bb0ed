/*
 * Drives binding end to end: a start page leads to MainActivity, whose drawer row opens the model
 * picker, then the connect guide, then the scan list, where a tapped row and a confirmed dialog
 * must send the app back to MainActivity with a bind extra. setUp resets static connection
 * singletons, swaps the RxJava computation scheduler for a clock nothing advances, turns on
 * Bluetooth and GPS and stores a user. Scan results are injected by calling every registered LE
 * scan callback, and await alternates looper time with real sleeps because connecting runs on
 * other threads. tearDown waits until both links are down before restoring RxJava.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.Mini019Rig;
import com.dorlebex.hitfitpro.bluetooth.command.WristbandConnector;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.startpage.StartPageAct;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.bindingdevice.view.ConnectErrorDialog;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.device.BandOnAir;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;
import com.neoon.watch.Mini019Watch;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Binding a watch from the drawer's device row: model picker, guide, scan, tap, confirm, connect. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    private static final String USER = "binder@example.com";

    private Application app;
    /**
     * Replaces every computation scheduler, not only the scan timer's, so any other Rx work timed
     * on that scheduler also stays pending.
     */
    private final TestScheduler scanClock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        Mini019Rig.freshApp();
        // Clears the statically held wristband manager and connector so the test does not begin
        // with instances used by an earlier one.
        ReflectionHelpers.setStaticField(WristbandApplication.class, "wristbandManager", null);
        ReflectionHelpers.setStaticField(WristbandConnector.class, "instance", null);
        // the scan screen's 12 s timer runs on this clock, which the tests leave standing
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> scanClock);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Adapter on and GPS provider enabled, with the location and Bluetooth permissions above,
        // so the scan screen meets no switched-off radio or missing grant.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The same id goes into the preferences and the saved profile, so the app's current user
        // id matches a stored profile.
        PrefsStore.saveString(app, PrefKeys.KEY_USER_ID, USER);
        UserProfile user = DatabaseManager.getInstance().createDefaultUser();
        user.setUserId(USER);
        user.setPolicy(1);
        user.setProgress(4);
        DatabaseManager.getInstance().saveUser(user);
    }

    @After
    public void tearDown() throws Exception {
        DeviceManager.getInstance().disconnectDevice();
        // Waits up to 20 s for both the SNBLEManager link and the wristband link to report
        // disconnected; only then is the scheduler hook removed, so shutdown work still sees the
        // frozen clock.
        await(() -> !SNBLEManager.getInstance().isConnected() && !WristbandApplication.getWristbandManager().isConnected());
        RxJavaPlugins.reset();
    }

    @Test
    public void binds019MiniPickedInThePicker() throws Exception {
        Mini019Watch watch = new Mini019Watch("C0:01:9A:00:03:01", "iCon_Acti-301", 105);
        watch.plugIn();
        BindiningDeviceNewActivity scan = scanScreen(R.id.rl_device_019mini, 3);

        advertise(watch.getAddress(), "iCon_Acti-301", -60);
        // Position 0 is the first device row; tapAndConfirm clicks adapter position 1.
        MainActivity main = tapAndConfirm(scan, 0);
        // The stored default device keeps the address in its name field.
        assertEquals(watch.getAddress(), DatabaseManager.getInstance().findDefaultDevice().getName());
        assertEquals(DeviceType.DEVICE_019_MINI, BoundDeviceManager.getInstance().getDeviceType());
        assertEquals(1f, ((ImageView) main.findViewById(R.id.iv_syncData)).getAlpha(), 0f);
    }

    @Test
    public void bindsM1ThroughTheWristbandLink() throws Exception {
        BandOnAir.plugIn("C4:4B:00:00:03:02", "iConnect Pro");
        BindiningDeviceNewActivity scan = scanScreen(R.id.rl_device_m1, 4);

        advertise("C4:4B:00:00:03:02", "iConnect Pro", -70);
        // A stronger signal from another model is sent as well; the bound address is still the
        // M1's, so device row 0 is the M1.
        advertise("C0:01:9A:00:03:03", "iCon_Acti-303", -40);
        MainActivity main = tapAndConfirm(scan, 0);
        assertEquals("C4:4B:00:00:03:02", DatabaseManager.getInstance().findDefaultDevice().getName());
        assertEquals(DeviceType.DEVICE_M1, BoundDeviceManager.getInstance().getDeviceType());
        // The M1 ends up connected on the wristband manager's link.
        assertTrue(WristbandApplication.getWristbandManager().isConnected());
        assertEquals(1f, ((ImageView) main.findViewById(R.id.iv_syncData)).getAlpha(), 0f);
    }

    @Test
    public void listsNoOtherModelAndEndsAFailedConnectWithTheErrorDialog() throws Exception {
        BindiningDeviceNewActivity scan = scanScreen(R.id.rl_device_026plus, 4);
        advertise("C4:4B:00:00:03:04", "iConnect Pro", -50);
        advertise("C0:01:9A:00:03:05", "iCon_Acti-305", -50);
        // Six seconds of looper time with the Rx scan timer frozen leaves the scan running while
        // the list settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        RecyclerView list = scan.findViewById(R.id.rlv_deviceList);
        // A count of 1 is only the row before the device rows, so neither advertised name is
        // listed on this model's screen.
        assertEquals(1, list.getAdapter().getItemCount());
        advertise("C4:4B:00:00:03:07", "iConnect Pre-307", -50);
        await(() -> list.getAdapter().getItemCount() == 2);

        // a 019Mini that is listed but never answers the connect
        scan = scanScreen(R.id.rl_device_019mini, 3);
        advertise("C0:01:9A:00:03:06", "iCon_Acti-306", -50);
        RecyclerView watches = scan.findViewById(R.id.rlv_deviceList);
        await(() -> watches.getAdapter().getItemCount() == 2);
        watches.measure(0, 0);
        // A layout pass binds view holders for rows added since the last one; without it
        // findViewHolderForAdapterPosition can return null.
        watches.layout(0, 0, 1000, 2000);
        watches.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        // 79 s of looper time after the confirm: still no error dialog; one more second, at 80 s,
        // brings the timeout toast and the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(79));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ConnectErrorDialog));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(scan.getString(R.string.deviceList_connectTimeOut), ShadowToast.getTextOfLatestToast());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof ConnectErrorDialog && error.isShowing());
        // The failed connect starts no activity, unlike tapAndConfirm's route to MainActivity.
        assertEquals(null, shadowOf(scan).peekNextStartedActivity());

        // its confirm restarts Bluetooth
        error.findViewById(R.id.rlay_confirm).performClick();
        // Off straight after the click and on again within two seconds of looper time, so the
        // re-enable is posted with a delay of at most 2 s.
        assertTrue(!BluetoothAdapter.getDefaultAdapter().isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void catalogueShowsTheBuiltInModelsThenTheServersList() throws Exception {
        AppServer server = new AppServer("YOUR_API_SECRET");
        String url = server.start();
        try {
            server.addDevice("DW-027F", "DW-027F", "DW_027F_", 2, "");
            server.addDevice("M1 Pro", "M1", "DW_M1_", 1, "");
            // while the server's catalogue can't be had (a path it does not serve)
            NetworkHelper.serverUrl = server.baseUrl() + "/none";
            BindiningDeviceNewActivity scan = scanScreen(R.id.rl_device_019mini, 3);
            assertEquals("DW-019Mini M1 M2 026", catalogue(scan));

            NetworkHelper.serverUrl = url;
            // Built only to start the download; the screen built after DEVICE_LIST is stored is
            // the one read.
            Robolectric.buildActivity(BindiningDeviceNewActivity.class, scan.getIntent()).setup();
            await(() -> PrefsStore.getObject(app, "DEVICE_LIST") != null);
            scan = Robolectric.buildActivity(BindiningDeviceNewActivity.class, scan.getIntent()).setup().get();
            // The server's list takes over entirely: none of the built-in names remain.
            assertEquals("M1 Pro DW-027F", catalogue(scan));
            List<DeviceInfo> saved = (List<DeviceInfo>) PrefsStore.getObject(app, "DEVICE_LIST");
            assertEquals(4, saved.get(0).getType());
            assertEquals(5, saved.get(1).getType());
        } finally {
            server.stop();
        }
    }

    /** The model names in the catalogue grid of the device-select fragment. */
    private static String catalogue(BindiningDeviceNewActivity scan) {
        // Reads the adapter's items rather than child views, so no layout is needed; names are
        // joined with single spaces, so four items give three spaces.
        ListAdapter grid = ((GridView) scan.fragment.getView().findViewById(R.id.device_list)).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            names.append(i == 0 ? "" : " ").append(((DeviceInfo) grid.getItem(i)).getName());
        }
        return names.toString();
    }

    /** From MainActivity's drawer row to the scan screen of the model in row modelRow, tapping through its guide. */
    private BindiningDeviceNewActivity scanScreen(int modelRow, int guidePages) {
        Activity startPage = Robolectric.buildActivity(StartPageAct.class).setup().get();
        // 1800 ms of looper time lets the start page issue its delayed start of MainActivity,
        // which is then built from that intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(startPage).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.rly_main_drawer_device).performClick();
        BindiningDeviceActivity picker = follow(main, BindiningDeviceActivity.class);
        picker.findViewById(modelRow).performClick();
        ConnectGuideActivity guide = follow(picker, ConnectGuideActivity.class);
        View page = guide.findViewById(R.id.iv_connect_guide);
        for (int i = 0; i < guidePages; i++) {
            // The guide advances on raw touches, so each page gets a down and an up at the same
            // point; guidePages pairs are needed before the scan screen starts, three for the
            // 019Mini and four for the other models here.
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 300, 0));
        }
        return follow(guide, BindiningDeviceNewActivity.class);
    }

    /** The watch's advertisement reaching the phone's LE scans. */
    private static void advertise(String address, String name, int rssi) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        // Every registered LE scan callback gets the result, including those of earlier scan
        // screens if still registered; the scan record is null and the timestamp 0.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, rssi, 0));
        }
    }

    /** Waits for the sorted list, taps row position, confirms, and follows the screen to MainActivity. */
    private static MainActivity tapAndConfirm(BindiningDeviceNewActivity scan, int position) throws Exception {
        RecyclerView list = scan.findViewById(R.id.rlv_deviceList);
        // Row 0 is not a device, so device position p sits at adapter position p + 1: position 0
        // waits for at least two items and clicks item 1.
        await(() -> list.getAdapter().getItemCount() > position + 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position + 1).itemView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rlay_confirm).performClick();
        // Peeks so the wait leaves the intent queued for the get below.
        await(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The bind intent must carry the extra bind with the same text as its key.
        assertEquals("bind", next.getStringExtra("bind"));
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the next start is some other screen; with no start at all the null intent
        // throws here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, 100 ms of its clock a round, while the app's and the band's threads work; 20 s at most. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 20000;
        // Each round moves the looper clock 100 ms and sleeps 20 ms of real time so other threads
        // run; at least 20 ms per round caps it near 1000 rounds, about 100 s of looper time.
        while (!done.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Asserted once more so a condition still false after 20 s fails the test instead of
        // returning quietly.
        assertTrue(done.call());
    }
}
