/*
 * Provides helpers shared by the GPS and sport-detail tests. startApp resets the app's static
 * state and the simulated phone, then starts the service and the main screen. click, open and
 * build move from screen to screen through started intents, while steps, accelerate, location and
 * holdStop play sensor events and touches. seedRun and saveRecord store a finished run with its
 * segments. The helpers mix advancing the main looper with real sleeps, because parts of the app
 * run their own threads or read the wall clock. freshPhone must run before the service and
 * activity are built, since they pick up the singletons and sensors it sets.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager.LocationTracker;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager.SensorRegistry;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager.SportTracker;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager.StepSensor;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its launch does (its service, then the main screen) and plays the phone's
 * step counter and GPS.
 */
public final class GpsTestSupport {

    /**
     * Holds the step counter added by the last freshPhone, or null when the phone was started
     * without one; steps sends its readings from this sensor.
     */
    private static Sensor stepCounter;

    /**
     * The app's singletons, database and event bus outlive a test's Application, so each test
     * begins with fresh ones. Without a step counter the tracker falls back to the accelerometer.
     */
    public static MainActivity startApp(boolean withStepCounter) throws Exception {
        // The reset comes first so that the service and main screen built next create new
        // singletons against this test's Application.
        freshPhone(withStepCounter);
        Robolectric.buildService(MainService.class).create();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void freshPhone(boolean withStepCounter) throws Exception {
        // Each of these classes keeps its singleton in a static field named instance. Clearing the
        // field makes the next getInstance build a new one.
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, SportTracker.class, LocationTracker.class, StepSensor.class}) {
            setStatic(type, "instance", null);
        }
        setStatic(EventBus.class, "defaultInstance", null);
        // SensorRegistry's own instance is kept, but the manager it cached from an earlier
        // Application is cleared. It then fetches this test's manager, which holds the sensors
        // added below.
        Field cachedManager = SensorRegistry.class.getDeclaredField("sensorManager");
        cachedManager.setAccessible(true);
        cachedManager.set(SensorRegistry.getInstance(), null);
        // taps closer than half a second are dropped, counted from the phone's start; a test that
        // ends inside ButterKnife's one-click frame leaves its clicks off
        setStatic(DateUtils.class, "lastClickTime", 0L);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // Moves the looper clock a full second, so the first tap lands past the half-second window
        // counted from the phone's start.
        idle(1000);
        Context app = RuntimeEnvironment.getApplication();
        // Mounted storage and the granted permissions let the app's storage, location,
        // activity-recognition and camera checks pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, "android.permission.ACTIVITY_RECOGNITION",
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is always added, so the fallback described above always has a sensor.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        stepCounter = null;
        if (withStepCounter) {
            stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
            shadowOf(sensorManager).addSensor(stepCounter);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Clicks a view and builds the screen that the click started.
     */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        click(from, viewId);
        return build(from, type);
    }

    /**
     * ButterKnife takes one click per frame, so the frame is let run after each.
     */
    public static void click(Activity activity, int viewId) {
        // idle(0) runs the tasks the click posted, including the one that lets ButterKnife take
        // the next click.
        activity.findViewById(viewId).performClick();
        idle(0);
    }

    public static <T extends Activity> T build(Activity from, Class<T> type) {
        // Takes and removes the next started intent, which must target the expected class. The new
        // screen is built from that intent, so it receives the same extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The step counter's running total since the phone started.
     */
    public static void steps(int total) throws InterruptedException {
        // Lets a little real time pass, then sends the total as one reading. Sending 100 and then
        // 150 stands for 50 steps.
        Thread.sleep(10);
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(new float[]{total}).build());
        idle(0);
    }

    public static void accelerate(float magnitude) {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The magnitude goes on the z axis only; x and y are zero.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0, 0, magnitude}).build());
    }

    /**
     * A moving GPS fix one second after the last one; the tracker times its segments by the wall
     * clock, so the second passes for real.
     */
    public static void location(double latitude, double longitude, double altitude) throws InterruptedException {
        // The wall clock (sleep) and the looper clock (idle) both advance one second, so readings
        // are a second apart whichever clock the app reads.
        Thread.sleep(1000);
        idle(1000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        // Each reading moves at 3 m/s with 5 m accuracy. Its time and elapsed realtime are taken
        // now, so it is current on both clocks.
        location.setSpeed(3);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        idle(0);
    }

    /**
     * Holds the stop button until its ring has filled, then lets go.
     */
    public static void holdStop(Activity sport) {
        View stop = sport.findViewById(R.id.sport_over_view);
        stop.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 1600 ms of looper time between press and release lets the ring fill. Both events use the
        // same point, so the gesture stays a press.
        idle(1600);
        stop.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void idle(long millis) {
        // Runs the main-looper tasks due within the given span and advances its clock; 0 runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Lets the app's own threads run until the condition holds.
     */
    public static <T> T waitFor(Callable<T> value) throws Exception {
        // Tries at most 250 times, 20 ms apart, for about five seconds of real time, idling the
        // looper each time so posted results land. Any non-null value except Boolean.FALSE ends
        // the wait. fail throws, so null is never returned.
        for (int i = 0; i < 250; i++) {
            idle(0);
            T result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(20);
        }
        fail("timed out");
        return null;
    }

    /**
     * A 2.5 km run at 5'00" per km, a segment every 100 m, the heart rate climbing from 100 to 150.
     */
    public static SportRecord seedRun() {
        // Start and end are 750 apart, matching a sport time of 750 s (12 min 30 s), and a pace of
        // 300 s per km.
        long start = 1700000000L;
        SportRecord record = new SportRecord();
        record.setSportType(1);
        record.setStartTime(start);
        record.setEndTime(start + 750);
        record.setTotalDistance(2500);
        record.setSportTime(750);
        record.setAvgPace(300);
        record.setTotalCalorie(218.75f);
        record.setTotalSteps(3000);
        record.setTotalAltitude(25);
        // Builds 26 points 30 s apart, covering 0 to 750 s. The first point is the start and
        // carries zeros. Each of the other 25 adds 120 steps, 8.75 kcal and 100 m, giving the
        // record's 3000 steps, 218.75 kcal and 2500 m. Heart rate 100 + 2i runs from 100 to 150,
        // altitude 400 + i from 400 to 425, and latitude rises 0.0009 degree, about 100 m, per
        // point.
        SportSegment[] segments = new SportSegment[26];
        for (int i = 0; i < segments.length; i++) {
            segments[i] = new SportSegment(null, start + 30 * i, i == 0 ? 0 : 120, i == 0 ? 0 : 8.75f, i == 0 ? 0 : 100,
                    i == 0 ? 0 : 300, 100 + 2 * i, 400 + i, 47.0f + i * 0.0009f, 8.0f);
        }
        return saveRecord(record, segments);
    }

    /**
     * A phone record with its segments, as the tracker saves them.
     */
    public static SportRecord saveRecord(SportRecord record, SportSegment... segments) {
        // Marks the record as a phone record and saves it. The returned id links each segment, and
        // the record is read back so callers get the stored id.
        record.setDeviceId("PHONE");
        long id = DatabaseManager.getInstance().saveSportIfAbsent(record);
        for (SportSegment segment : segments) {
            segment.setSportId(id);
            DatabaseManager.getInstance().saveSportSegment(segment);
        }
        return DatabaseManager.getInstance().findSportById(id);
    }
}
