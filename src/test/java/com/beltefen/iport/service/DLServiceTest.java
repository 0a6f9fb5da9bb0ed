/*
 * Robolectric tests that drive the update client through DLService and the SDK entry points
 * against a local UpdateServer, started fresh for each test. Each test publishes a project with
 * versions and sets the device's current version. It then starts service intents and runs them by
 * hand with runStartedServices. The callbacks append text to events, and the assertions compare
 * those entries.
 */
package com.beltefen.iport.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.beltefen.iport.BeltefenSdk;
import com.beltefen.iport.callback.DownloadListener;
import com.beltefen.iport.callback.UpdateCallback;
import com.beltefen.iport.info.DeviceInfo;
import com.beltefen.iport.info.VersionInfo;

import localserver.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The update client on its own, as another caller uses it: the net_task intents of DLService
 * against the update server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DLServiceTest {

    private static final String PROJECT = "acme_w1_mt2523_watch";
    /**
     * The bytes of version 1.1: the downloaded file is compared against them, and the size in the
     * version entry against their length.
     */
    private static final byte[] FIRMWARE = "firmware 1.1 for the w1 watch".getBytes(StandardCharsets.UTF_8);

    /**
     * Every callback appends one line, so the order of the entries is the order in which the
     * callbacks ran.
     */
    private final List<String> events = new ArrayList<>();
    private UpdateServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new UpdateServer();
        server.start();
        server.applySettings();
        app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The shadow ConnectivityManager reports a connected Wi-Fi network for the whole test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        BeltefenSdk.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void publish(boolean encrypted, String md5) throws Exception {
        // Only version 1.1 gets the md5 argument, and encrypted is set once for the whole project,
        // so each test shapes the offered package through these two values.
        server.addProject(PROJECT, "token-1", encrypted);
        server.addVersion(PROJECT, "1.0", "first", "firmware 1.0".getBytes(StandardCharsets.UTF_8));
        server.addVersion(PROJECT, "1.1", "faster sync", FIRMWARE, md5);
    }

    private void deviceRuns(String version) {
        DeviceInfo.getInstance().initFromValues("mid-1", version, "acme", "w1", "token-1", "mt2523", "watch");
    }

    /**
     * Runs every intent handed to startService on a worker thread, as the IntentService would,
     * then the callbacks it posted to the main thread.
     */
    private void runStartedServices() throws InterruptedException {
        Intent intent;
        // In Robolectric, starting a service only records the intent, so this loop runs each one;
        // a task that starts another service is picked up in the next pass.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            DLService service = Robolectric.buildIntentService(DLService.class, intent).create().get();
            Intent task = intent;
            // onHandleIntent runs off the main thread, as in an IntentService, and join waits for
            // it so the later steps see its effects.
            Thread worker = new Thread(() -> service.onHandleIntent(task));
            worker.start();
            worker.join();
            // Callbacks posted to the main looper run only when it is idled, so events stay
            // unchanged until this line.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private final UpdateCallback updateCallback = new UpdateCallback() {
        @Override
        public void onVersionInfo(VersionInfo info) {
            events.add("version " + info.versionName + " " + info.fileSize + " " + info.description);
        }

        @Override
        public void onError(int code) {
            events.add("error " + code);
        }
    };

    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onProgress(long current, long max) {
            // The percentage is computed in long, so 4 of 8 bytes gives 50, and only a complete
            // download logs 100.
            events.add("progress " + current * 100 / max);
        }

        @Override
        public void onFinish(File file) {
            events.add("finish " + file.getPath());
        }

        @Override
        public void onError(int code) {
            events.add("download error " + code);
        }
    };

    private void checkAndDownload() throws InterruptedException {
        DLService.startCheckVersion(updateCallback);
        runStartedServices();
        // The download starts only after the check's intents have run, so the version info is
        // already in place.
        BeltefenSdk.startDownload(downloadListener);
        runStartedServices();
    }

    @Test
    public void checkVersionAnswersTheNewerVersionOrTheErrorOfTheServer() throws Exception {
        publish(false, null);
        deviceRuns("1.0");
        DLService.startCheckVersion(updateCallback);
        runStartedServices();
        // Once the device runs 1.1 itself, the check answers error 1004 and no version entry.
        deviceRuns("1.1");
        DLService.startCheckVersion(updateCallback);
        runStartedServices();
        // With the server stopped, the same check answers error 1102, the third entry asserted
        // below.
        server.stop();
        DLService.startCheckVersion(updateCallback);
        runStartedServices();

        assertEquals(List.of("version 1.1 " + FIRMWARE.length + " faster sync", "error 1004", "error 1102"), events);
    }

    @Test
    public void downloadFetchesThePackageAndReportsItToTheServer() throws Exception {
        publish(false, null);
        deviceRuns("1.0");

        checkAndDownload();

        // Progress entries may come earlier, so only the last two are checked: 100 percent, then
        // finish with the download path.
        assertEquals("progress 100", events.get(events.size() - 2));
        assertEquals("finish " + BeltefenSdk.getDownloadPath(), events.get(events.size() - 1));
        assertArrayEquals(FIRMWARE, Files.readAllBytes(new File(BeltefenSdk.getDownloadPath()).toPath()));
        List<Map<String, String>> results = server.downloadResults();
        assertEquals(1, results.size());
        assertEquals("1", results.get(0).get("downloadStatus"));
        // The report carries the delta id that the version check stored, which ties it to the
        // offered package.
        assertEquals(VersionInfo.getInstance().deltaId, results.get(0).get("deltaID"));
    }

    @Test
    public void aPackageThatFailsItsMd5IsDroppedAndReportedAsInvalid() throws Exception {
        // A digest that the 1.1 bytes don't match, so the check after the download fails.
        publish(false, "0123456789abcdef0123456789abcdef");
        deviceRuns("1.0");

        checkAndDownload();

        assertEquals("download error 8008", events.get(events.size() - 1));
        assertFalse(new File(BeltefenSdk.getDownloadPath()).exists());
        // Even a failed download is reported, here with status 9.
        assertEquals("9", server.downloadResults().get(0).get("downloadStatus"));
    }

    @Test
    public void anEncryptedPackageIsDecryptedWithTheKeyOfTheKeyService() throws Exception {
        // The same bytes must come out as in the plain case, so the client has to decrypt before
        // the file is written.
        publish(true, null);
        deviceRuns("1.0");

        checkAndDownload();

        assertEquals("finish " + BeltefenSdk.getDownloadPath(), events.get(events.size() - 1));
        assertArrayEquals(FIRMWARE, Files.readAllBytes(new File(BeltefenSdk.getDownloadPath()).toPath()));
    }

    @Test
    public void aReportTheServerDidNotTakeGoesOutWithTheNextReportTask() throws Exception {
        publish(false, null);
        deviceRuns("1.0");
        DLService.startCheckVersion(updateCallback);
        runStartedServices();
        // The server is stopped after the check and before the download, so the download fails
        // with 8007 and its report can't be delivered.
        server.stop();
        BeltefenSdk.startDownload(downloadListener);
        runStartedServices();
        assertEquals("download error 8007", events.get(events.size() - 1));
        assertEquals(0, server.downloadResults().size());

        // A new server starts with an empty result list, so the one result below can only come
        // from the report task.
        UpdateServer restarted = new UpdateServer();
        restarted.start();
        restarted.applySettings();
        DLService.startReportTask(app);
        runStartedServices();
        restarted.stop();

        List<Map<String, String>> results = restarted.downloadResults();
        assertEquals(1, results.size());
        // The delayed report carries status 8, a value separate from the 8007 the listener
        // received.
        assertEquals("8", results.get(0).get("downloadStatus"));
    }
}
