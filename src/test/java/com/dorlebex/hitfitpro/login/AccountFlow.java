/*
 * Gives tests one local account server and helpers that act on screens as a user does. Replies
 * arrive from worker threads, so the helpers wait by idling the main looper. Call server() before
 * the app reads hitfit.serverUrl, and reset() before each test. Screens are built with Robolectric
 * from the intents the previous screen started, so a flow is followed step by step with next() and
 * open().
 */
package com.dorlebex.hitfitpro.login;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.net.RequestDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import localserver.AppServer;

/**
 * The account server stand-in on this machine, and the steps a user takes on the account screens.
 */
public final class AccountFlow {
    /** The signing secret the app's requests carry (NetworkHelper's). */
    private static final String SECRET = "YOUR_API_SECRET";
    /**
     * One instance serves every test class in the JVM that calls server().
     */
    private static AppServer server;

    private AccountFlow() {
    }

    /**
     * Starts the server once and points the setting hitfit.serverUrl at it; call it from
     * {@code @BeforeClass}, so the app reads the setting when it starts.
     */
    public static AppServer server() throws Exception {
        if (server == null) {
            server = new AppServer(SECRET);
            // The property is set only on the first start. Later calls reuse the running server
            // and its URL.
            System.setProperty("hitfit.serverUrl", server.start());
        }
        return server;
    }

    /** Fresh singletons for this test's application; permissions granted; the double-tap guard open. */
    public static void reset() throws Exception {
        // Permissions are granted so the screens' checks pass. The static DatabaseManager and
        // EventBus fields are then nulled, so their next use builds new instances for this test's
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        set(DatabaseManager.class, "instance", null);
        set(EventBus.class, "defaultInstance", null);
        allowClick();
    }

    /**
     * Halving Long.MIN_VALUE keeps a subtraction such as now minus this value inside the long
     * range. Long.MIN_VALUE itself would wrap such a gap negative.
     */
    public static void allowClick() throws Exception {
        set(DateUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        // Only static fields can be set this way, since the value is set with a null receiver.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds: replies come from the dispatcher's threads. */
    public static void await(BooleanSupplier condition) {
        // Each pass idles the main looper, tests the condition and sleeps 20 ms. After 20 s it
        // fails with an AssertionError, and an interrupt fails it too.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every server call the app has dispatched has ended. */
    public static void awaitRequests() throws Exception {
        Field field = RequestDispatcher.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(RequestDispatcher.getInstance());
        // Done when the completed count reaches the scheduled count, meaning no task is queued or
        // running. With nothing dispatched it passes at once.
        await(() -> executor.getCompletedTaskCount() == executor.getTaskCount());
    }

    /** The next screen this one starts, waiting for the server's reply where one is needed. */
    public static Intent next(Activity activity) {
        // The one-element array lets the lambda hand out the intent. getNextStartedActivity
        // removes what it returns, so each call yields the next started screen.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for a toast with this text; fails when none is shown. */
    public static void awaitToast(String text) {
        await(() -> ShadowToast.showedToast(text));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return open(screen, intent);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        // Idles first so work still queued from the previous step settles before the click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Taps a wheel picker the given number of rows below its selection, as a finger does. */
    public static void tap(View picker, int rows) {
        shadowOf(Looper.getMainLooper()).idle();
        // Press and release both land on the target row, a fifth of the height per row from the
        // centre: rows -1 on a 300-pixel picker taps at 150 - 60 = 90.
        float y = picker.getHeight() / 2f + rows * picker.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Logs in on LoginAct as the user does; returns the screen the app goes on to. */
    public static Intent login(String email, String password) throws Exception {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(login, R.id.et_login_email, email);
        type(login, R.id.et_login_password, password);
        // The guard is reopened so the login click counts even if it follows another click
        // closely.
        allowClick();
        click(login, R.id.btn_login_hitfit);
        return next(login);
    }
}
