/*
 * Builds the app state a test needs for a binary-protocol watch. It clears the singletons, re-runs
 * the link manager's init on the current application, stores a logged-in user and hands the watch
 * to KctWatchHost. start must follow the constructor and come before bind, since binding needs the
 * running MainService and main screen; stop destroys the service and clears the singletons again.
 * The static helpers drive the main looper and follow started screens, and the tests use them.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.startpage.StartPageAct;
import com.valbelia.bluetooth.KctBluetoothManager;
import com.valbelia.bluetooth.KctWatch;
import com.valbelia.bluetooth.KctWatchHost;
import com.valbelia.command.CommandParser;
import com.garmetor.wristband2.WristbandApplication;
import com.mediatek.wearable.WearableManager;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app of a logged-in user who finished the setup, started from the start page (MainService and
 * MainActivity), with a binary-protocol watch in range. The app's singletons (other families' links
 * too, which the connected state reads) outlive Robolectric's per-test application, so they start anew, and the application's Bluetooth start is done again
 * for the new link manager.
 */
class KctWatchApp {
    static final String ADDRESS = "C0:20:20:00:00:01";
    static final String USER = "walker@example.com";

    /**
     * The watch the tests read to see which settings and texts reached it.
     */
    final KctWatch watch = new KctWatch(ADDRESS, "KCT-020");
    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<MainService> service;
    ActivityController<MainActivity> mainScreen;
    MainActivity main;

    KctWatchApp() {
        // Runs before init2, so init2 works on a new manager for this test's application rather
        // than one left over.
        resetSingletons();
        KctBluetoothManager.getInstance().init2(app);
        // The preference holds the same id the stored user gets below, so the app finds a matching
        // user record.
        PrefsStore.saveString(app, PrefKeys.KEY_USER_ID, USER);
        UserProfile user = DatabaseManager.getInstance().createDefaultUser();
        user.setUserId(USER);
        user.setPolicy(1);
        user.setProgress(4);
        // Saved only after the id, policy and progress are set, so the stored record carries all
        // of them.
        DatabaseManager.getInstance().saveUser(user);
        KctWatchHost.place(watch);
    }

    KctWatchApp start() {
        Activity startPage = Robolectric.buildActivity(StartPageAct.class).setup().get();
        // 1800 ms of looper clock lets the start page's delayed work run and queue both the
        // service and the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        // The service intent comes from the application's queue, and the main screen's intent from
        // the start page's own queue.
        service = Robolectric.buildService(MainService.class, shadowOf(app).getNextStartedService()).create();
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(startPage).getNextStartedActivity()).setup();
        main = mainScreen.get();
        return this;
    }

    /**
     * What the binding screen does once the user picked the 020 family and its watch.
     */
    void bind() {
        // The device code is set before bindDevice, which then works for that family.
        DeviceManager.getInstance().setDeviceCode(1);
        DeviceManager.getInstance().bindDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        // Binding completes on later looper passes and worker threads, so the method polls until
        // it is recorded.
        waitFor(() -> BoundDeviceManager.getInstance().isBound());
    }

    void stop() {
        service.destroy();
        // Clears again after the service is destroyed, so nothing this test built is reachable
        // from the next one.
        resetSingletons();
    }

    private static void resetSingletons() {
        Class<?>[] types = {KctBluetoothManager.class, WearableManager.class, CommandParser.class, DeviceManager.class,
                BoundDeviceManager.class, DatabaseManager.class, WatchManager.class, DeviceDataHandler.class, SNBLEManager.class};
        for (Class<?> type : types) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(WatchManager.class, "deviceIo", null);
        ReflectionHelpers.setStaticField(WristbandApplication.class, "wristbandManager", null);
        // Clearing the default bus makes the next lookup build a new one, without subscribers
        // registered by an earlier test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Runs the main looper, 50 ms of its clock a round, until the condition holds, while the
     * app's worker threads run; fails after 60 s of the clock.
     */
    static void waitFor(BooleanSupplier condition) {
        // The condition is checked before any idling, so one that already holds returns at once.
        // 1200 rounds of 50 ms give the 60 s clock limit.
        for (int round = 0; !condition.getAsBoolean(); round++) {
            assertTrue("timed out", round < 1200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real 10 ms pause lets worker threads progress between rounds; the 1200
                // rounds add about 12 s of sleep in all.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void click(View view) {
        view.performClick();
        // Running everything now due on the looper means a screen or dialog opened by the click
        // exists when the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a text view under the view shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares characters only, so styled text still matches a plain string.
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first; the first match ends the search. Views that are neither a TextView nor
            // a ViewGroup never match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The null check comes first, so a missing start fails with this message instead of a
        // NullPointerException.
        assertTrue("expected " + screen.getSimpleName() + ", got " + intent,
                intent != null && intent.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
