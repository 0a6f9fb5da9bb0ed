/*
 * Shared setup for the 019Mini tests, which drive a Mini019Watch through the app's own singletons.
 * freshApp clears the static state of the listed classes and attaches the parser again; boundWatch
 * then powers a watch, stores it as the bound device and connects it. idle and await drive
 * Robolectric's main looper, and openFromMain opens a screen the way a tap on MainActivity does.
 * Tests call freshApp and then boundWatch before each test and leave after it; boundWatch depends
 * on the singletons freshApp has just reset.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;
import com.neoon.watch.Mini019Watch;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The 019Mini tests' start: the app's singletons as a fresh start has them, and a stand-in watch
 * switched on next to the phone, bound the way the binding screen leaves it and connected.
 */
public final class Mini019Rig {
    public static final String ADDRESS = "C0:01:9A:00:01:05";
    public static final String NAME = "iCon_Acti-105";

    /**
     * Every class whose static state would carry over between tests; a singleton left off this
     * list keeps the previous test's watch, link or listeners.
     */
    private static final String[] SINGLETONS = {
            "com.dorlebex.hitfitpro.common.db.DatabaseManager",
            "com.dorlebex.hitfitpro.device.DeviceManager",
            "com.dorlebex.hitfitpro.device.BoundDeviceManager",
            "com.dorlebex.hitfitpro.bluetooth.WatchManager",
            "com.dorlebex.hitfitpro.bluetooth.WatchDataParser",
            "com.dorlebex.hitfitpro.bluetooth.command.Mini019Connector",
            "com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder",
            "com.dorlebex.hitfitpro.common.util.MediaControlHelper",
            "com.dorlebex.hitfitpro.main.BubbleManager",
            "com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.FirmwareUpdater",
            "com.neoon.blesdk.encapsulation.ble.SNBLEManager",
            "com.phy.ota.sdk.OTASDKUtils",
            "org.greenrobot.eventbus.EventBus",
    };

    private Mini019Rig() {
    }

    /** Drops what earlier tests left in the app's singletons and attaches the parser as the app's start does. */
    public static void freshApp() throws Exception {
        leave();
        HitFitApplication.getInstance().init019MiniListener();
    }

    /** Leaves no watch, link or unsettled tap behind for the tests that follow. */
    public static void leave() throws Exception {
        for (String name : SINGLETONS) {
            // Class.forName throws when a listed name no longer exists, which fails the test setup
            // instead of leaving stale state silently.
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                // Only static, non-final reference fields other than String are set to null:
                // primitive fields cannot hold null, and final and String fields are left as they
                // are.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive() && field.getType() != String.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // a tap that an earlier test left unsettled would swallow the taps of this one
        Field tapsEnabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        tapsEnabled.setAccessible(true);
        tapsEnabled.set(null, true);
        // Both fields are set to the smallest int, so the gap since the last recorded tap is as
        // large as it can be and the next tap is not treated as a repeat.
        for (String timer : new String[]{"lastClickTime", "lastIntervalTime"}) {
            Field last = DateUtils.class.getDeclaredField(timer);
            last.setAccessible(true);
            last.set(null, Integer.MIN_VALUE);
        }
    }

    /** A 019Mini with firmware 105, switched on, bound as the binding screen leaves it and connected. */
    public static Mini019Watch boundWatch() {
        // Firmware version 105 is passed to the watch; plugIn switches it on before the app tries
        // to reach it.
        Mini019Watch watch = new Mini019Watch(ADDRESS, NAME, 105);
        watch.plugIn();
        // The device row is saved first, so reloadBindedDeviceInfo can find it and selectDeviceIo
        // can pick the io for it before connect is called.
        DatabaseManager.getInstance().saveDevice(new Activity2(ADDRESS, DatabaseManager.getInstance().getCurrentUserId(),
                NAME, "DemoWatch", "DW_019MINI_", true, null, null, "", 0, 0, 0));
        BoundDeviceManager.getInstance().reloadBindedDeviceInfo();
        WatchManager.getInstance().selectDeviceIo();
        SNBLEManager.getInstance().connect(ADDRESS);
        return watch;
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        // Runs only the work already due on the main looper; nothing scheduled for later on its
        // clock runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main thread run, 100 ms of its clock a round, while the app's worker threads finish,
     * until done holds (20 s of real time at most).
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 20_000_000_000 ns is 20 s of real time, measured with nanoTime so changes to the wall
        // clock cannot shorten or stretch it.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // Each round moves the looper's clock 100 ms so delayed posts can fire, then sleeps 10
            // ms of real time so worker threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // done is checked once more after the loop, so running out of time fails here and not in
        // the caller.
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen that a tap on one of MainActivity's rows or cards starts; fails when it starts another. */
    public static <T extends Activity> T openFromMain(int rowId, Class<T> screen) {
        // A new MainActivity is built on every call, so state left by an earlier screen cannot
        // change which screen the tap starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(rowId).performClick();
        // If the tap started nothing, intent is null and reading its component throws instead of
        // failing the assertion.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with the captured intent, so it receives the same extras the tap
        // would have given it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
