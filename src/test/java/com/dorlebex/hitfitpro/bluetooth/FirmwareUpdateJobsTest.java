/*
 * Drives the firmware check and update of a text-link watch through the real screens under
 * Robolectric, against a local update server that publishes versions and keeps the download and
 * upgrade reports the app sends. Each test walks from the drawer to the device centre to the check
 * screen, then starts by hand the services those screens only queue. UpdateService is built from
 * its queued intent, and each task queued for DLService is run through its onHandleIntent on a
 * worker thread until a condition holds. The screen and updateService fields carry state between
 * the helpers, so openCheckScreen must run before check or any tap on the check control.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.TextWatchApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltefen.iport.service.DLService;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.fota.service.BluetoothLeService;
import com.dorlebex.hitfitpro.fota.service.UpdateService;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmwareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.UpdateServer;

/** Firmware update of a text-link watch from the device centre's firmware row, against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateJobsTest {
    /**
     * Key the server publishes versions under; setUp registers it and the tests add version 104 to
     * it.
     */
    private static final String PROJECT = "hitfit_028_mt2523_watch";
    /**
     * Content of version 104; the install test compares what the watch received with these bytes,
     * byte for byte.
     */
    private static final byte[] FIRMWARE = "028 firmware 104, with a faster sync".getBytes(StandardCharsets.UTF_8);

    /**
     * One server per test instance, started in setUp and stopped in tearDown after the app.
     */
    private final UpdateServer server = new UpdateServer();
    private TextWatchApp app;
    private CheckFirmwareActivity screen;

    @Before
    public void setUp() throws Exception {
        // The project is registered before its first version, so every test starts with 103 as the
        // server's newest version.
        server.start();
        server.applySettings();
        server.addProject(PROJECT, "fota-028", false);
        server.addVersion(PROJECT, "103", "first", "028 firmware 103".getBytes(StandardCharsets.UTF_8));
        // the update client and the link's update channel are singletons of an earlier application
        for (String[] field : new String[][]{{"com.mediatek.ctrl.fota.common.FotaOperator", "instance"},
                {"com.dorlebex.hitfitpro.fota.manager.FotaManager", "instance"},
                {"com.dorlebex.hitfitpro.fota.ble.FotaTransferManager", "instance"},
                {"com.beltefen.iport.info.DeviceInfo", "instance"}, {"com.beltefen.iport.info.VersionInfo", "instance"}}) {
            // Each row names a class and one of its static fields. Setting the field with a null
            // target, which is how reflection sets a static, clears what an earlier test's
            // application left there.
            Field instance = Class.forName(field[0]).getDeclaredField(field[1]);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = new TextWatchApp("028", "DW_028_");
        // The arguments are connected detailed state, Wi-Fi type, subtype 0, available, and
        // connected state. The offline test replaces this with null and later restores an equal
        // one.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // the watch's GATT side: it accepts the connection and offers its update parameters
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(TextWatchApp.ADDRESS)).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(app.watch.getUpdateService());
            new Handler(Looper.getMainLooper()).post(gatt::connect);
        });
        // the system binds UpdateService to the GATT service
        shadowOf(app.app).setComponentNameAndServiceForBindService(new ComponentName(app.app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(null));
        // Runs last, so the server, the network, the GATT interceptor and the binding are all in
        // place before the app starts.
        app.start(true).synced();
    }

    @After
    public void tearDown() {
        app.stop();
        server.stop();
    }

    @Test
    public void theInstalledVersionIsComparedWithTheServersNewest() throws Exception {
        // Only 103 is published at this point, so the first check must end in the latest-version
        // message.
        checkFromTheFirmwareRow();
        confirm(R.string.firm_lastedVersion);
        // the screen stopped the update service
        updateService.destroy();

        // Once 104 is published, a second check on the same screen must change its answer to an
        // offer.
        server.addVersion(PROJECT, "104", "faster sync", FIRMWARE);
        check();
        // The newest dialog must be the offer, and its new-version field must read the published
        // 104.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("104", ((TextView) offer.findViewById(R.id.tv_newVersion)).getText().toString());
    }

    @Test
    public void theNewerPackageIsDownloadedAndInstalledOnTheWatchAndReported() throws Exception {
        // 104 is published before the first check, so the first answer is the offer dialog.
        server.addVersion(PROJECT, "104", "faster sync", FIRMWARE);
        checkFromTheFirmwareRow();

        // Accepting the offer queues update-client tasks; runUpdateClient runs them until the
        // watch holds a firmware image.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        runUpdateClient(() -> app.watch.getFirmware() != null);

        assertArrayEquals(FIRMWARE, app.watch.getFirmware());
        // The server keeps the download reports in the order they arrive; the first must carry
        // status "1".
        assertEquals("1", server.downloadResults().get(0).get("downloadStatus"));
        // The upgrade report can arrive after the firmware is on the watch, so the test waits for
        // it separately.
        waitFor(() -> !server.upgradeResults().isEmpty());
        assertEquals("1", server.upgradeResults().get(0).get("updateStatus"));
    }

    @Test
    public void aPackageFailingItsMd5IsNotInstalled() throws Exception {
        // The fifth argument is the checksum the server announces for the package; as the test's
        // name says, the package fails it.
        server.addVersion(PROJECT, "104", "faster sync", FIRMWARE, "0123456789abcdef0123456789abcdef");
        checkFromTheFirmwareRow();

        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        // The service stopping itself marks the end of the rejected update; nothing reaches the
        // watch.
        runUpdateClient(() -> shadowOf(updateService.get()).isStoppedBySelf());

        assertEquals("9", server.downloadResults().get(0).get("downloadStatus"));
        assertNull(app.watch.getFirmware());
    }

    @Test
    public void withoutNetworkOrServerTheCheckEndsOnce() throws Exception {
        // With no active network, the confirm below must end in the network tip without reaching
        // the server.
        shadowOf(app.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openCheckScreen();
        screen.findViewById(R.id.tv_click).performClick();
        // This repeats the first half of check() without checkAgain, because no update-client
        // answer is expected.
        startUpdateService();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        assertEquals(app.app.getString(R.string.firm_checkNetTip), ShadowToast.getTextOfLatestToast());

        // Second round: the network comes back but the server is gone.
        server.stop();
        shadowOf(app.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // The dialog the first round left is shown again, so its confirm can be tapped a second
        // time.
        ShadowDialog.getLatestDialog().show();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        // The update-client task now fails against the stopped server, and the wait ends when a
        // new dialog shows.
        checkAgain();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        // The answer is kept so the test can check that 30 seconds of clock bring no further
        // dialog.
        Dialog answer = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Intent task;
        // Drains every queued service start. Each one must be BluetoothLeService, which proves
        // that no later UpdateService or DLService start was queued, so the check ran only once.
        while ((task = shadowOf(app.app).getNextStartedService()) != null) {
            assertEquals(BluetoothLeService.class.getName(), task.getComponent().getClassName());
        }
        assertEquals(answer, ShadowDialog.getLatestDialog());
    }

    /** Drawer device row, device centre, firmware row; the check button starts the update service. */
    private void checkFromTheFirmwareRow() throws Exception {
        // openCheckScreen sets screen, which check reads.
        openCheckScreen();
        check();
    }

    private void check() throws Exception {
        View control = screen.findViewById(R.id.tv_click);
        // isShown needs the view and all its ancestors visible and attached, and a non-zero size
        // means layout has run, so a hidden or collapsed control fails here.
        assertTrue("the check control is shown with its word", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        control.performClick();
        // The click only queues the service start; building the service here is what runs it.
        startUpdateService();
        // the watch's parameters are read over GATT: the screen is ready to check
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the ready dialog hands the check to the update client, whose answer
        // checkAgain waits for.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        checkAgain();
    }

    private void openCheckScreen() {
        // Nothing is idled between click and follow, so follow reads the intent the click queued
        // at once.
        app.main.get().findViewById(R.id.rly_main_drawer_device).performClick();
        DeviceSettingActivity centre = follow(app.main.get(), DeviceSettingActivity.class);
        centre.findViewById(R.id.rlay_checkFirmwareVersion).performClick();
        screen = follow(centre, CheckFirmwareActivity.class);
    }

    private ServiceController<UpdateService> updateService;

    private void startUpdateService() {
        // Takes the intent off the application's queue, and fails if the next start is not
        // UpdateService. create runs only onCreate, not onStartCommand.
        Intent intent = shadowOf(app.app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
        updateService = Robolectric.buildService(UpdateService.class, intent).create();
    }

    /** The check goes to the update client, whose answer the screen shows in a dialog. */
    private void checkAgain() throws Exception {
        // Captured first, so the wait needs a different dialog, not the old one still showing.
        Dialog before = ShadowDialog.getLatestDialog();
        runUpdateClient(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    private void confirm(int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's minor message must equal the given string resource before its confirm is
        // tapped.
        assertEquals(app.app.getString(message), ((TextView) dialog.findViewById(R.id.tv_tipMessageMinor)).getText().toString());
        dialog.findViewById(R.id.rlay_confirm).performClick();
    }

    /** Runs each task handed to the update client's service on a worker, as its IntentService does, until the condition holds. */
    private void runUpdateClient(BooleanSupplier condition) throws Exception {
        // onHandleIntent is protected, so it is called through reflection.
        Method onHandleIntent = DLService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        waitFor(() -> {
            Intent task;
            // Every queued start is taken off the queue, and those not for DLService are dropped.
            while ((task = shadowOf(app.app).getNextStartedService()) != null) {
                if (!task.getComponent().getClassName().equals(DLService.class.getName())) {
                    continue;
                }
                // create alone delivers no intent; the task reaches the service only through the
                // direct call below.
                DLService service = Robolectric.buildIntentService(DLService.class, task).create().get();
                Intent started = task;
                // The worker keeps the service's work off the main thread. join runs queued tasks
                // one at a time, in order, before the condition is read.
                Thread worker = new Thread(() -> {
                    try {
                        onHandleIntent.invoke(service, started);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                });
                worker.start();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // When the condition fails, waitFor idles the main looper, so results posted by the
            // tasks can run and queue further tasks for the next pass.
            return condition.getAsBoolean();
        });
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the next activity the given screen started, fails if it is another class, and
        // builds it through setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
