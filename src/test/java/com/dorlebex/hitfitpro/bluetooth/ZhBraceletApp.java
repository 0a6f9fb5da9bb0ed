/*
 * Builds a full app run around a ZhBracelet on a fixed address. The constructor resets the app's
 * static singletons and EventBus, saves a finished user, grants permissions, and wires
 * Robolectric's Bluetooth and service shadows to the bracelet. Calls must come in order:
 * construct, then start to reach MainActivity, then bind to pair and finish the first sync, then
 * stop at the end to destroy the service. The static helpers drive the main looper and the screens
 * for the tests that import them.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.BleMessageType;
import com.dorlebex.hitfitpro.common.event.BluetoothConnection;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.startpage.StartPageAct;
import com.melrenia.zhbraceletsdk.device.ZhBracelet;
import com.melrenia.zhbraceletsdk.service.BraceletService;
import com.valbelia.bluetooth.KctBluetoothManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app of a logged-in user who finished the setup, started from the start page, with a 027F
 * bracelet in range. Robolectric plays Android's part: the bracelet service is created and handed
 * to the app's bind call, and every GATT link the app opens to the bracelet's address reaches the
 * stand-in bracelet and comes up once the app's current work is done.
 */
final class ZhBraceletApp {
    static final String ADDRESS = "C0:27:0F:00:00:01";
    static final String USER = "walker@example.com";

    final ZhBracelet bracelet = new ZhBracelet(ADDRESS, "DW-027F");
    final Application app = RuntimeEnvironment.getApplication();
    private final ServiceController<BraceletService> service;
    MainActivity main;

    ZhBraceletApp() {
        // Static fields outlive a single test, so each named class's instance field is cleared by
        // reflection. Without this, a test would reach objects built around an earlier test's
        // Application and bracelet.
        String[] singletons = {"com.dorlebex.hitfitpro.device.DeviceManager", "com.dorlebex.hitfitpro.device.BoundDeviceManager",
                "com.dorlebex.hitfitpro.common.db.DatabaseManager", "com.dorlebex.hitfitpro.bluetooth.WatchManager",
                "com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder", "com.dorlebex.hitfitpro.bluetooth.command.ZhBraceletConnector",
                "com.valbelia.bluetooth.KctBluetoothManager", "com.neoon.blesdk.encapsulation.ble.SNBLEManager"};
        for (String name : singletons) {
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(), name), "instance", null);
        }
        // Clearing the EventBus default instance also drops subscribers left by an earlier test,
        // such as its BindingScreen.
        ReflectionHelpers.setStaticField(WatchManager.class, "deviceIo", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // These two calls come after the reset so they set up the fresh instances, not the cleared
        // ones.
        KctBluetoothManager.getInstance().init2(app);
        HitFitApplication.getInstance().init019MiniListener();

        // The permissions are granted up front so the app's permission checks pass without
        // prompts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.CAMERA,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.BLUETOOTH_CONNECT);
        // The prefs key and the saved profile both carry USER, so the logged-in id matches a
        // stored profile.
        PrefsStore.saveString(app, PrefKeys.KEY_USER_ID, USER);
        UserProfile user = DatabaseManager.getInstance().createDefaultUser();
        user.setUserId(USER);
        user.setPolicy(1);
        user.setProgress(4);
        DatabaseManager.getInstance().saveUser(user);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The remote device for ADDRESS carries the bracelet's name and the LE type, so code that
        // checks either sees the bracelet.
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(bracelet.getName());
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        // Runs on every GATT connect to this device, including reconnects after dropLink. It
        // offers the bracelet's service, allows notifications on its notify characteristic, and
        // wraps the app's callback through attach so the bracelet sees and answers the traffic.
        // Posting notifyConnection instead of calling it lets connectGatt return before the
        // callback fires.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(bracelet.getService());
            link.allowCharacteristicNotification(bracelet.getNotifyCharacteristic());
            link.setGattCallback(bracelet.attach(gatt, link.getGattCallback()));
            new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(ADDRESS));
        });
        // The created service's binder is what bindService hands back for this component, so the
        // app and the tests share one instance; stop destroys it.
        service = Robolectric.buildService(BraceletService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BraceletService.class),
                service.get().onBind(null));
    }

    /**
     * The start page routes the user to the dashboard.
     */
    ZhBraceletApp start() {
        // Advancing the looper 1800 ms runs the start page's delayed work. Unlike follow, this
        // uses the next started intent without checking its target.
        Activity startPage = Robolectric.buildActivity(StartPageAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(startPage).getNextStartedActivity()).setup().get();
        return this;
    }

    /**
     * What the binding screens do once the user picked the bracelet (the 027F code, then
     * bindDevice) and once it is connected (onBindSuccess); then the first sync runs to its end.
     */
    ZhBraceletApp bind() {
        // The subscriber must be registered before bindDevice so the connect event reaches it.
        EventBus.getDefault().register(new BindingScreen());
        DeviceManager.getInstance().setDeviceCode(5);
        DeviceManager.getInstance().bindDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        waitFor(() -> BoundDeviceManager.getInstance().isBound());
        // Being bound is not enough: the wait goes on until the bracelet holds a SCHEDULE setting,
        // and one more idle round then runs whatever is still queued.
        waitFor(() -> bracelet.getSetting(ZhBracelet.SCHEDULE) != null);
        idle();
        return this;
    }

    public static class BindingScreen {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMessage(BluetoothConnection event) {
            // Only a successful connect result counts. Failures and other states are ignored, so a
            // failed link never completes the bind.
            if (event.getState() == BleMessageType.CONNECT_RESULT && event.isConnected()) {
                DeviceManager.getInstance().onBindSuccess();
            }
        }
    }

    void stop() {
        service.destroy();
    }

    /**
     * Runs the main looper, 50 ms of its clock a round, until the condition holds; the screens'
     * loader threads get a moment each round (20 s at most in all).
     */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each round advances the looper 50 ms, so the two
        // clocks differ. A condition that is already true returns before any idle; one met after
        // three rounds has moved the looper 150 ms.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not reached in 20 s", System.currentTimeMillis() < deadline);
            idle();
        }
    }

    static void idle() {
        // Sleeping 5 ms of real time lets background threads post their results; the second idle
        // then runs what they posted before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Consumes the next started intent. A null intent, or one aimed at another class, fails
        // with a message naming what came instead.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + screen.getSimpleName() + ", got " + intent,
                intent != null && intent.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
