/*
 * Helpers for tests that need the app in the state a watch sync leaves: bindWatch must run first,
 * since it replaces the static singletons and saves the bound watch that steps, sport and
 * weeklyGoal rows refer to. openFromDashboard, follow and click drive screens through Robolectric,
 * while idle and until give the screens' worker threads time to post results to the main looper.
 */
package com.dorlebex.hitfitpro.main;

import android.app.Activity;
import android.content.Intent;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Test data as a watch sync leaves it: a bound watch, day rows and sport records of the current
 * user; plus the way in from the dashboard.
 */
public final class SyncedData {
    public static final String WATCH = "C0:FF:EE:00:11:22";

    private SyncedData() {
    }

    /** Fresh singletons for this test's application, and a bound watch. */
    public static void bindWatch() {
        // Static fields outlive a test, so without these nulls getInstance would hand back
        // managers built for an earlier test's application.
        reset(DatabaseManager.class, "instance");
        reset(BoundDeviceManager.class, "instance");
        reset(EventBus.class, "defaultInstance");
        set(DebouncingOnClickListener.class, "enabled", true);
        Activity2 watch = new Activity2();
        watch.setName(WATCH);
        watch.setNote("DW_028_" + WATCH);
        watch.setType(DatabaseManager.getInstance().getCurrentUserId());
        watch.setFinished(true);
        DatabaseManager.getInstance().saveDevice(watch);
        // Reloading after the save lets BoundDeviceManager pick up the watch just stored.
        BoundDeviceManager.getInstance().reloadBindedDeviceInfo();
    }

    public static String daysAgo(int days) {
        return DateUtils.getDateDaysAgo(days);
    }

    public static void steps(String date, int steps) {
        String[] part = date.split("-");
        // The date is split on '-' into three integers; the derived values are steps / 25 as a
        // float and steps * 7 / 10 in integer arithmetic, so 5000 steps give 200.0 and 3500.
        DatabaseManager.getInstance().saveDailySteps(new DailySteps(DatabaseManager.getInstance().getCurrentUserId(), WATCH,
                date, Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2]), steps, steps / 25f, steps * 7 / 10, 0));
    }

    /** A workout as the watch parsers store it: seconds, metres, pace in seconds per km. */
    public static SportRecord sport(String date, int hour, int type, int steps, float metres, int seconds, float kcal) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(DateUtils.parseDate(date));
        start.set(Calendar.HOUR_OF_DAY, hour);
        long begin = start.getTimeInMillis() / 1000;
        String[] part = date.split("-");
        // Pace is seconds over kilometres, e.g. 1800 s over 5000 m gives 360; zero metres gives 0
        // instead of a float division by zero.
        SportRecord record = new SportRecord(DatabaseManager.getInstance().getCurrentUserId(), WATCH, steps, kcal, metres, 0,
                metres > 0 ? seconds / (metres / 1000f) : 0, 120, 150, seconds, begin, begin + seconds,
                Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2]), date, type);
        record.setId(DatabaseManager.getInstance().saveSport(record));
        return record;
    }

    /** A weekly goal set today: sport type, km or steps (unit 1 or 3), weekday mask (bit 0 Sunday). */
    public static SportGoal weeklyGoal(int sportType, float value, int dayMask) {
        SportGoal goal = new SportGoal();
        goal.setUserId(DatabaseManager.getInstance().getCurrentUserId());
        goal.setGoalType(2);
        goal.setSportType(sportType);
        goal.setUnit(sportType == 0 || sportType == 3 ? 3 : 1);
        goal.setValue(value);
        goal.setDayOfWeek(dayMask);
        DatabaseManager.getInstance().setGoal(goal);
        return goal;
    }

    /** Builds the dashboard, clicks one of its cards and builds the screen it starts. */
    public static <T extends Activity> T openFromDashboard(int cardId, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(cardId));
        return follow(main, screen);
    }

    /** Builds the screen the activity started last, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so a second follow on the same
        // activity sees the next start.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** A user's tap: the click, then the main looper runs (the bound click listeners debounce). */
    public static void click(android.view.View view) {
        view.performClick();
        // Idling runs what the tap posted, including the debouncer's re-enable, so the next click
        // is not dropped.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the screens' loader threads finish and their results reach the main looper. */
    public static void idle() {
        // Twenty rounds of 25 ms give about half a second, with no check of whether the work
        // finished.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Idles the main looper until the condition holds (the screens load on worker threads). */
    public static void until(java.util.concurrent.Callable<Boolean> condition) {
        try {
            // At most 2000 rounds of 25 ms, about 50 s; if the condition never holds the loop just
            // ends and the caller's next assertion fails.
            for (int i = 0; i < 2000 && !condition.call(); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reset(Class<?> type, String name) {
        set(type, name, null);
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            // getDeclaredField sees only fields of the class itself, and set with a null target
            // works only on static fields.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
