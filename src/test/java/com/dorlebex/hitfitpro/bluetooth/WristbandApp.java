/*
 * Builds and tears down the whole app around a BandOnAir band for the wristband tests. The
 * constructor clears the app's singletons and pins MainService to this test's application. It then
 * grants permissions and stores the user, step goal, model and, when asked, a bound device, and
 * finally plugs the band in. start() drives the start page, builds MainActivity from the intent it
 * started, and creates MainService by hand from its intent. Tests seed the band between the
 * constructor and start(), then call stop(), which disconnects and clears the singletons again.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.startpage.StartPageAct;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.device.BandOnAir;
import com.garmetor.wristband2.device.WristbandDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * Starts the app the way a logged-in user who finished the setup and chose an M1 wristband finds
 * it: the start page, MainService and MainActivity, with the stand-in band in range.
 */
class WristbandApp {
    static final String USER = "runner@example.com";
    /**
     * The same address names the bound device record and the plugged-in band, so the app connects
     * to this band.
     */
    static final String ADDRESS = "C4:4B:00:00:00:01";

    final WristbandDevice band;
    final Application app;
    /**
     * Both controllers stay null until start() runs, which is why stop() checks service.
     */
    ServiceController<MainService> service;
    ActivityController<MainActivity> main;

    /** bound: the band is already bound, as binding leaves it. */
    WristbandApp(boolean bound) throws Exception {
        // This runs before DatabaseManager is first used, so the user, goal and device below go
        // into a fresh instance rather than one a previous test left.
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        setStaticFinal(MainService.class, "appContext", app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.CAMERA,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.BLUETOOTH_CONNECT);
        // This id must equal the id on the user record and the owner of the device record saved
        // below.
        PrefsStore.saveString(app, PrefKeys.KEY_USER_ID, USER);
        UserProfile user = DatabaseManager.getInstance().createDefaultUser();
        user.setUserId(USER);
        user.setPolicy(1);
        user.setProgress(4);
        DatabaseManager.getInstance().saveUser(user);
        SportGoal goal = DatabaseManager.getInstance().createDefaultGoal();
        // 8000 is the step goal that the settings and reset tests later read back from the band.
        goal.setDayStep(8000);
        DatabaseManager.getInstance().saveGoal(goal);
        DeviceInfo model = new DeviceInfo();
        // M1 is the model name under which the firmware and watch-face tests register their server
        // entries.
        model.setName("M1");
        HitFitApplication.getInstance().setDeviceInfo(model);
        // The band is plugged in even when no device is bound, so the binding test can find it by
        // scanning.
        if (bound) {
            DatabaseManager.getInstance().saveDevice(new Activity2(ADDRESS, USER, "iConnect Pro", "DemoWatch", "DW_M1_", true,
                    null, null, "", 0L, 0L, 0L));
        }
        band = BandOnAir.plugIn(ADDRESS, "iConnect Pro");
    }

    /** The start page routes to MainActivity and starts MainService, which connects the bound band. */
    WristbandApp start() {
        ActivityController<StartPageAct> startPage = Robolectric.buildActivity(StartPageAct.class).setup();
        // 1800 ms of main-looper time let the start page's delayed routing run. Robolectric only
        // records the service and activity starts; it does not run them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        Intent next = shadowOf(startPage.get()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("MainActivity"));
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(serviceIntent.getComponent().getClassName().endsWith("MainService"));
        // The service is created and given its start command by hand, with flags 0 and start id 1,
        // because Robolectric does not create started services itself.
        service = Robolectric.buildService(MainService.class, serviceIntent).create().startCommand(0, 1);
        return this;
    }

    void stop() throws Exception {
        if (service != null) {
            // The service goes first. The link is then dropped and awaited, so resetSingletons
            // sees no open connection.
            service.destroy();
        }
        WristbandApplication.getWristbandManager().disconnect();
        waitFor(() -> !WristbandApplication.getWristbandManager().isConnected());
        resetSingletons();
    }

    static long today(int hour, int minute) {
        // Returns epoch milliseconds for today's date at hour:minute in the default time zone,
        // with seconds and milliseconds zeroed. For example, today(10, 30) / 1000 gives the
        // seconds the workout test compares.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Runs the main looper, 50 ms of its clock a round, until the condition holds; fails after 60 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 60 s of wall time. The condition is checked before each advance, so one that already
        // holds costs no looper time.
        long until = System.nanoTime() + 60_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < until);
            // Each round moves the clock 50 ms, so the app's delayed tasks do fire; the sleep lets
            // worker threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A last idle runs whatever became due at the current time before the caller reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits as waitFor does until the reading equals the expected value; on time-out shows both. */
    static void awaitEquals(Object expected, Callable<Object> reading) throws Exception {
        try {
            waitFor(() -> expected.equals(reading.call()));
        } catch (AssertionError timedOut) {
            // While the values still differ, assertEquals fails with both of them. If the reading
            // has matched in the meantime, the original time-out is rethrown.
            assertEquals(expected, reading.call());
            throw timedOut;
        }
    }

    /** MainService keeps the first application of the JVM in a constant; each test has its own. */
    private static void setStaticFinal(Class<?> type, String name, Object value) {
        try {
            // Field.set refuses static final fields, so the value is written through
            // sun.misc.Unsafe at the field's static base and offset.
            Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            Field field = type.getDeclaredField(name);
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app keeps its links in singletons; each test starts from new ones. A link another test
     * left up would make MainService's first heart-rate task ask for a reading on its timer thread.
     */
    static void resetSingletons() throws Exception {
        // The disconnect is awaited before the fields are cleared, so the old manager's link ends
        // before new singletons replace it.
        if (WristbandApplication.getWristbandManager().isConnected()) {
            WristbandApplication.getWristbandManager().disconnect();
            waitFor(() -> !WristbandApplication.getWristbandManager().isConnected());
        }
        // Each entry is a class name and one of its static fields; the classes are loaded by name.
        String[][] fields = {
                {"com.mediatek.wearable.WearableManager", "instance"},
                {"com.valbelia.bluetooth.KctBluetoothManager", "instance"},
                {"com.neoon.blesdk.encapsulation.ble.SNBLEManager", "instance"},
                {"com.dorlebex.hitfitpro.device.DeviceManager", "instance"},
                {"com.dorlebex.hitfitpro.device.BoundDeviceManager", "instance"},
                {"com.dorlebex.hitfitpro.bluetooth.WatchManager", "instance"},
                {"com.dorlebex.hitfitpro.bluetooth.WatchManager", "deviceIo"},
                {"com.dorlebex.hitfitpro.common.db.DatabaseManager", "instance"},
                {"com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder", "instance"},
                {"com.dorlebex.hitfitpro.bluetooth.command.Mini019Connector", "instance"},
                {"com.dorlebex.hitfitpro.common.util.MediaControlHelper", "instance"},
                {"com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.DialUpdater", "instance"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"com.dorlebex.hitfitpro.common.util.DateUtils", "lastIntervalTime"},
        };
        for (String[] field : fields) {
            try {
                Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                // Long fields get 0L because reflection refuses null for a primitive field; every
                // other field is set to null.
                f.set(null, f.getType() == long.class ? (Object) 0L : null);
            } catch (ReflectiveOperationException e) {
                // A renamed or removed field fails the test at once.
                throw new AssertionError(e);
            }
        }
    }
}
