/*
 * Builds the state a logged-in user with a bound text-protocol watch would have, then drives the
 * app under Robolectric. The constructor resets the app's singletons, seeds preferences, a user, a
 * step goal and a bound device, and attaches a TextProtocolWatch peer to WearableManager. start()
 * then runs the start page, follows it to MainActivity and can also run MainService. synced()
 * waits until the sync after connecting has finished. stop() belongs in @After. waitFor advances
 * the main looper's clock while real time passes, so the app's worker threads make progress
 * between rounds.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.startpage.StartPageAct;
import com.mediatek.wearable.TextProtocolWatch;
import com.valbelia.bluetooth.KctBluetoothManager;
import com.mediatek.wearable.WearableManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Starts the app the way a user who is logged in, has finished the setup and has bound a
 * text-protocol watch finds it: the start page, MainService and MainActivity, with the stand-in
 * watch at the other end of the link.
 */
class TextWatchApp {
    /**
     * The same user id ties together the saved preference, the user row and the device row.
     */
    static final String USER = "runner@example.com";
    /**
     * The watch peer and the bound device row share this address, so connecting to the saved
     * device reaches the peer.
     */
    static final String ADDRESS = "AA:BB:CC:00:28:01";

    final TextProtocolWatch watch;
    final Application app;
    ServiceController<MainService> service;
    ActivityController<MainActivity> main;

    /** note: the prefix binding leaves for the family, e.g. "DW_028_" or "DW_027S_". */
    TextWatchApp(String family, String note) {
        // The reset comes first, so all the seeding below lands in new instances rather than ones
        // left over from an earlier test.
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // The field is static final, so it is written through Unsafe rather than Field.set.
        setStaticFinal(MainService.class, "appContext", app);
        // The shadow adapter reports Bluetooth as enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // what the application's start did to the singletons just reset
        KctBluetoothManager.getInstance().init2(app);
        // Granting these permissions makes the app's runtime permission checks return granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.CAMERA,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.BLUETOOTH_CONNECT);
        PrefsStore.saveString(app, PrefKeys.KEY_USER_ID, USER);
        UserProfile user = DatabaseManager.getInstance().createDefaultUser();
        user.setUserId(USER);
        user.setPolicy(1);
        user.setProgress(4);
        DatabaseManager.getInstance().saveUser(user);
        SportGoal goal = DatabaseManager.getInstance().createDefaultGoal();
        goal.setDayStep(7500);
        DatabaseManager.getInstance().saveGoal(goal);
        // The device row carries the family in its name and the caller's note, which the app reads
        // to pick the family.
        DatabaseManager.getInstance().saveDevice(new Activity2(ADDRESS, USER, "HITFIT " + family, "DemoWatch", note, true,
                null, null, "", 0L, 0L, 0L));
        // The peer gets the same family, address and name as the saved device row.
        watch = new TextProtocolWatch(family, ADDRESS, "HITFIT " + family);
        WearableManager.getInstance().attachPeer(watch);
        // a running app built it on the main thread long before MainService's timer asks for it
        WatchManager.getInstance();
    }

    /** The start page routes to MainActivity and asks for MainService; startService also runs it. */
    TextWatchApp start(boolean startService) {
        // setup() takes the start page through create, start and resume.
        ActivityController<StartPageAct> startPage = Robolectric.buildActivity(StartPageAct.class).setup();
        // Advancing the looper clock 1800 ms lets the start page's delayed routing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        // The service intent is read from the application and the next activity from the start
        // page, so each shows where the start page sent control.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        Intent next = shadowOf(startPage.get()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("MainActivity"));
        // MainActivity is built from the intent the start page sent, so it gets that intent's
        // extras.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        if (startService) {
            assertTrue(serviceIntent.getComponent().getClassName().endsWith("MainService"));
            // startCommand(0, 1) delivers the intent with no flags and start id 1, as the system
            // would for a first start.
            service = Robolectric.buildService(MainService.class, serviceIntent).create().startCommand(0, 1);
        }
        return this;
    }

    /** Connected, and the sync that follows the connection ran to its end. */
    TextWatchApp synced() {
        // Receipt of "GET,50" is taken as the sync reaching its last request, and the peer must be
        // idle with no traffic still flowing.
        waitFor(() -> watch.getReceived().contains("GET,50") && watch.isIdle() && quiet());
        return this;
    }

    /**
     * Starting at -1 means the first round never counts as quiet, since a list size is never
     * negative.
     */
    private int lastCount = -1;
    private int quietRounds;

    /** No new payload reached the watch, and WatchManager's parser threads were idle, for the last 30 rounds. */
    private boolean quiet() {
        int count = watch.getReceived().size();
        // Any new payload or any busy parser sets the count back to 0, so the 30 rounds must come
        // one after another.
        quietRounds = count == lastCount && parsersIdle() ? quietRounds + 1 : 0;
        lastCount = count;
        // With waitFor's 10 ms sleep per round, 30 rounds means at least 300 ms of real time with
        // no traffic.
        return quietRounds >= 30;
    }

    private static boolean parsersIdle() {
        try {
            // The parser pool is a private field, so it is read by reflection.
            Field field = WatchManager.class.getDeclaredField("executor");
            field.setAccessible(true);
            ThreadPoolExecutor parsers = (ThreadPoolExecutor) field.get(WatchManager.getInstance());
            // A task counts as busy whether it is running or still waiting in the queue.
            return parsers.getActiveCount() == 0 && parsers.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The service is destroyed only if start(true) created it.
     */
    void stop() {
        if (service != null) {
            service.destroy();
        }
        WearableManager.getInstance().detachPeer();
        // Resetting here as well keeps instances from this test away from the next one.
        resetSingletons();
    }

    /**
     * Runs the main looper, 50 ms of its clock a round, until the condition holds; the app's
     * worker threads run meanwhile (for at most 20 s).
     */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, while the looper clock only moves when idleFor is
        // called.
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            // The check runs before each round, so a condition that never holds fails after about
            // 20 s.
            assertTrue("timed out", System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives background threads CPU time, because idleFor only
                // runs main-thread work.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last round posted for the current time before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainService keeps the first application of the JVM in a constant; each test has its own. */
    private static void setStaticFinal(Class<?> type, String name, Object value) {
        try {
            // Field.set refuses to write a static final field even after setAccessible, so the
            // value is written at the field's raw offset instead.
            Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            Field field = type.getDeclaredField(name);
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app keeps its links in singletons; each test starts from new ones. */
    static void resetSingletons() {
        // Each pair names a class and one of its static fields; every field listed is set to null.
        String[][] fields = {
                {"com.mediatek.wearable.WearableManager", "instance"},
                {"com.valbelia.bluetooth.KctBluetoothManager", "instance"},
                {"com.valbelia.bluetooth.ExcdController", "instance"},
                {"com.dorlebex.hitfitpro.bluetooth.controller.ExcdController", "instance"},
                {"com.dorlebex.hitfitpro.device.DeviceManager", "instance"},
                {"com.dorlebex.hitfitpro.device.BoundDeviceManager", "instance"},
                {"com.dorlebex.hitfitpro.bluetooth.WatchManager", "instance"},
                {"com.dorlebex.hitfitpro.bluetooth.WatchManager", "deviceIo"},
                {"com.dorlebex.hitfitpro.common.db.DatabaseManager", "instance"},
                {"com.dorlebex.hitfitpro.common.service.music.RemoteMusicController", "instance"},
                {"com.mediatek.camera.service.RemoteCameraController", "instance"},
                {"com.mediatek.ctrl.notification.NotificationController", "instance"},
                {"com.dorlebex.hitfitpro.common.receiver.NotificationCache", "instance"},
                {"com.dorlebex.hitfitpro.bluetooth.command.FindMeSender", "instance"},
                {"com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder", "instance"},
                {"com.dorlebex.hitfitpro.common.util.MediaControlHelper", "instance"},
                {"com.dorlebex.hitfitpro.data.dial.DialManager", "instance"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
        };
        for (String[] field : fields) {
            try {
                Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                // The receiver is null because every field listed is static.
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                // A class or field that is not found fails the test at once rather than leaving an
                // old instance in place.
                throw new AssertionError(e);
            }
        }
    }
}
