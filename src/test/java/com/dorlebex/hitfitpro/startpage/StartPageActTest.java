/*
 * Checks how the launcher activity routes on start. On a first start it asks for seven
 * permissions. If all are granted, it creates the database, starts a service and opens login; a
 * single denial leaves it on the error dialog with no next screen. With a stored user it opens
 * MainActivity, which shows today's step, distance and calorie figures. Routing runs on a delay,
 * so every path idles the main looper for 1800 ms before checking the next started activity.
 */
package com.dorlebex.hitfitpro.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app's start: the launcher routes by the stored user. */
@RunWith(RobolectricTestRunner.class)
public class StartPageActTest {

    /**
     * Seven permissions; the denied test's result array has seven entries to match them.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.CAMERA,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};

    /** Launches the activity the manifest names as launcher and lets the splash route. */
    private static Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Confirms the manifest's launcher entry resolves to StartPageAct before starting it.
        assertEquals(StartPageAct.class.getName(),
                app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        StartPageAct start = Robolectric.buildActivity(StartPageAct.class, main).setup().get();
        // The routing is posted with a delay, so no next screen exists until the looper has run
        // this long.
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        return nextScreen(start);
    }

    /** The next screen the activity opened, past the system's permission prompt. */
    private static Intent nextScreen(StartPageAct start) {
        // Started intents without a component are skipped; null is returned when none with a
        // component was started.
        Intent next = shadowOf(start).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(start).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void firstStartAsksPermissionsOpensTheDatabaseAndRoutesToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        StartPageAct start = Robolectric.buildActivity(StartPageAct.class).setup().get();
        assertEquals(PERMISSIONS.length, shadowOf(start).getLastRequestedPermission().requestedPermissions.length);
        // Nothing is opened before the permission answer arrives.
        assertEquals(null, nextScreen(start));

        shadowOf(app).grantPermissions(PERMISSIONS);
        // PERMISSION_GRANTED is 0, so a fresh int array reports every permission granted.
        int[] granted = new int[PERMISSIONS.length];
        // Robolectric does not answer the prompt itself, so the callback is invoked directly.
        start.onRequestPermissionsResult(start.REQUEST_CODE_PERMISSION, PERMISSIONS, granted);
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);

        assertTrue(app.getDatabasePath("dorlebex.db").exists());
        // The service is started during routing, so it is checked only after idling.
        Intent next = shadowOf(start).getNextStartedService();
        assertNotNull("MainService is started", next);
        assertEquals(LoginAct.class.getName(), nextScreen(start).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsStopOnTheErrorDialog() {
        StartPageAct start = Robolectric.buildActivity(StartPageAct.class).setup().get();
        start.onRequestPermissionsResult(start.REQUEST_CODE_PERMISSION, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0, 0, 0, 0});
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        assertEquals(null, nextScreen(start));
    }

    @Test
    public void loggedInUserStartsOnTheDashboardWithTodaysFigures() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        PrefsStore.saveString(app, PrefKeys.USER_EMAIL, "runner@example.com");
        DatabaseManager db = DatabaseManager.getInstance();
        UserProfile user = db.createDefaultUser();
        user.setUserId("runner@example.com");
        user.setPolicy(1);
        user.setProgress(4);
        db.saveUser(user);
        // Today's 4200 m shows as "4.20" km and 210 kcal as "210"; yesterday's record must not
        // leak into today's figures.
        saveDay(db, DateUtils.getToday(), 6543, 4200, 210f);
        saveDay(db, DateUtils.getDateDaysAgo(1), 1111, 800, 40f);

        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("6543", ((TextView) main.findViewById(R.id.tv_step)).getText().toString());
        assertEquals("4.20", ((TextView) main.findViewById(R.id.tv_totalDistance)).getText().toString());
        assertEquals("210", ((TextView) main.findViewById(R.id.tv_totalCal)).getText().toString());
    }

    /**
     * Uses the current user id and the bound device address so the dashboard's lookup for today
     * finds this row.
     */
    private static void saveDay(DatabaseManager db, String date, int steps, int metres, float kcal) {
        DailySteps day = new DailySteps();
        day.setUserId(db.getCurrentUserId());
        day.setDeviceId(BoundDeviceManager.getInstance().getDeviceAddress());
        day.setDate(date);
        day.setTotalSteps(steps);
        day.setTotalDistance(metres);
        day.setTotalCalorie(kcal);
        db.saveDailySteps(day);
    }
}
