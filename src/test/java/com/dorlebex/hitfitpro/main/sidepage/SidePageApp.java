/*
 * Prepares the app for each side-page test. The constructor clears singletons and static state
 * left by earlier tests and stores the logged-in user. start() then runs the start page into
 * MainActivity, and the static helpers tap views, build activities from started intents and run
 * the main looper. Most state lives in statics and the database, so a test must build SidePageApp
 * before it seeds data or calls getInstance; otherwise it would use the previous test's objects.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.startpage.StartPageAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the app the way a logged-in user who finished the setup finds it, with no watch bound:
 * the start page, then MainActivity; screens are then reached by tapping their rows.
 */
class SidePageApp {
    /**
     * The id saved as the logged-in user and used as the owner of all seeded records.
     */
    static final String USER = "walker@example.com";

    final Application app;
    /**
     * Null until start() has run.
     */
    MainActivity main;

    SidePageApp() {
        // Each listed class has its static "instance" cleared, so the next getInstance builds a
        // fresh one; Robolectric can keep static fields between tests in one run.
        for (String type : new String[]{"com.dorlebex.hitfitpro.common.db.DatabaseManager",
                "com.dorlebex.hitfitpro.device.DeviceManager", "com.dorlebex.hitfitpro.device.BoundDeviceManager",
                "com.dorlebex.hitfitpro.bluetooth.WatchManager", "com.dorlebex.hitfitpro.data.dial.DialManager"}) {
            setStatic(type, "instance", null);
        }
        // Clearing EventBus's default instance drops subscribers registered by earlier tests'
        // activities.
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        // a tap that an earlier test left unfinished keeps ButterKnife's click guard shut
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        forgetFileProviderRoots();
        // The application and database are touched only after the reset, so
        // DatabaseManager.getInstance below creates a fresh manager.
        app = RuntimeEnvironment.getApplication();
        PrefsStore.saveString(app, PrefKeys.KEY_USER_ID, USER);
        UserProfile user = DatabaseManager.getInstance().createDefaultUser();
        user.setUserId(USER);
        user.setLastName("walker");
        user.setPolicy(1);
        user.setProgress(4);
        DatabaseManager.getInstance().saveUser(user);
    }

    SidePageApp start() {
        Activity startPage = Robolectric.buildActivity(StartPageAct.class).setup().get();
        // The start page moves on after a delay, and 1800 ms of looper time must cover it;
        // otherwise no intent has been recorded and the next step has nothing to build from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        Intent next = shadowOf(startPage).getNextStartedActivity();
        // MainActivity is built from the start page's own intent, so it receives whatever extras
        // that intent carries.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        return this;
    }

    /** Taps the view of MainActivity and builds the screen it opens. */
    <T extends Activity> T open(int viewId, Class<T> screen) {
        click(main.findViewById(viewId));
        return follow(main, screen);
    }

    /** Builds the screen that the activity (or the app) started last, checking that it is the expected one. */
    static <T extends Activity> T follow(ContextWrapper from, Class<T> screen) {
        // A ContextWrapper lets the caller be either an activity or the application. The class
        // name is checked before building, so a wrong screen fails here rather than later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A tap; idling lets ButterKnife's one-click-per-frame guard take the next one. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper while the app's worker threads run, until the condition holds (bound: 20 s). */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because worker threads run on the real
        // clock.
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            try {
                // A 10 ms sleep lets worker threads progress, then 10 ms of looper time delivers
                // anything they posted before the condition is checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Taps the picker that many rows below its centre, as a finger does. */
    static void turn(View picker, int rows) {
        // Rows are taken as a fifth of the height, meaning five rows in view; for example, a
        // 500-pixel picker and rows = 2 give y = 250 + 2 × 100 = 450.
        float y = picker.getHeight() / 2f + rows * picker.getHeight() / 5f;
        // Down at the centre and up at y, both stamped at time 0.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, picker.getHeight() / 2f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    static void idle() {
        // Runs every task already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FileProvider keeps each authority's roots for the JVM; every test has its own data folder. */
    static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(String type, String name, Object value) {
        try {
            // The class is looked up by name, so fields of classes the test does not import can be
            // reached. A static field takes null as its target, and any lookup failure fails the
            // test.
            Field field = Class.forName(type).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
