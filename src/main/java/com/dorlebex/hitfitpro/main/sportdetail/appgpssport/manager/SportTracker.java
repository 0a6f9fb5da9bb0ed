/*
 * Drives one workout at a time through a shared, lazily created instance: start picks a step
 * source, resets totals and starts a one-second timer, while location fixes and step readings
 * arrive through the callback methods and grow distance, calories, steps and a list of segments.
 * Outdoor sports build segments from GPS fixes; indoor running builds them from step counts with a
 * height-based stride. The timer posts the shared SportStats each second, positions go out as
 * GpsUpdate events, and stop halts every source and, when at least 100 m were covered, saves the
 * record and segments on a background thread. State 1 lets totals grow; any other value freezes
 * them.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.callback.LocationCallback;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.callback.StepCallback;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.GpsUpdate;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.LogEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.SportEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.SportStats;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SportTracker implements LocationCallback, StepCallback, LocationTracker.SatelliteCountListener, BaseStepSensor.StepCountListener {

    private static SportTracker instance;
    /**
     * Latest satellite count received in onSatelliteCount.
     */
    int status;
    private int sportType;
    private int state;
    /**
     * Steps since start, leaving out those that arrived while state was not 1.
     */
    private int steps = 0;
    /**
     * Set once a step-counter reading arrives; from then on onStepCount ignores the fallback
     * detector.
     */
    private boolean gpsActive;
    /**
     * Running total in kilometres, since metre distances are divided by 1000 before being added.
     */
    private float distance = 0.0F;
    /**
     * Seconds counted by the timer while state is 1.
     */
    private int time = 0;
    private float weight;
    private float height;
    private float calories = 0.0F;
    private float pace = 0.0F;
    /**
     * First sensor reading after reset, used as the baseline; 0 means no reading yet.
     */
    private int startSteps = 0;
    /**
     * Sensor steps that arrived while state was not 1, subtracted so they are not counted.
     */
    private int stepOffset;
    /**
     * Cumulative step count at the last outdoor segment.
     */
    private int lastSegmentSteps;
    /**
     * Sum of altitude rises in metres between outdoor fixes.
     */
    private double totalAltitude;
    List<LatLng> routePoints = new ArrayList<>();
    List<SportSegment> segments = new ArrayList<>();
    List<LatLng> points = new ArrayList<>();
    SportStats stats = new SportStats();
    long startTime;
    /**
     * Fallback step source, created only when no step counter sensor exists.
     */
    StepDetector config;
    /**
     * One thread, so saves run one after another and off the caller's thread.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Wall-clock milliseconds of the last recorded fix or step reading; segment durations are
     * measured from it.
     */
    long lastTime;
    double lastAltitude;


    /**
     * Lazily creates the one shared tracker on its first call.
     */
    public static SportTracker getInstance() {

        if (instance == null) {
            instance = new SportTracker();
        }
        return instance;
    }


    /**
     * Starts location updates and passes this tracker as both listeners given to LocationTracker.
     */
    public void register() {

        LocationTracker.getInstance().startLocating();
        LocationTracker.getInstance().setListeners(this, this);
    }

    /**
     * Only stops location updates; step sources and the timer keep running until stop.
     */
    public void unregister() {

        LocationTracker.getInstance().stopLocating();

    }

    /**
     * Prefers the hardware step counter; if init finds none, it falls back to StepDetector with
     * this tracker as its listener and logs when that has no sensor either. Steps then arrive
     * through onStep or onStepCount respectively. When the counter exists, each call adds this
     * tracker to StepSensor's listeners again.
     */
    public void start(Context context, int sportType) {

        this.sportType = sportType;
        if (!StepSensor.getInstance().init(context)) {
            config = new StepDetector(context, this);
            if (!config.initSensor()) {
                Log.d("tempcan", "startGpsSport:  not sensor ");
            }
        } else {
            StepSensor.getInstance().register();
            StepSensor.getInstance().addListener(this);
        }
        resetState();
        startTimer();
        // Weight feeds computeCalorie and height the indoor stride; both are read after the timer
        // has started.
        loadProfile();

    }

    /**
     * Must run before startTimer so the first tick does not post stale totals.
     */
    private void resetState() {
        time = 0;
        startSteps = 0;
        steps = 0;
        distance = 0.0F;
        calories = 0.0F;
        pace = 0.0F;
        // lastSegmentSteps is not reset here; recordFirstSegment sets it when the next first
        // segment is made.
        segments.clear();
        gpsActive = false;
        lastAltitude = 0;
        totalAltitude = 0;
        stepOffset = 0;
        state = 1;
        startTime = System.currentTimeMillis();
    }

    private void loadProfile() {

        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        weight = user.getWeight();
        height = user.getHeight();
    }

    /**
     * Stops both step sources, location updates and the timer, then sets state 2, which also keeps
     * any late callback from adding to totals. The save runs only when distance reaches 0.1 km and
     * then on the executor, so stop returns before the record is written.
     */
    public void stop(Context context) {

        StepSensor.getInstance().unregister();
        LocationTracker.getInstance().stopLocating();

        if (config != null) config.stopListening();
        stopTimer();
        state = 2;
        if (hasEnoughDistance())
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    saveSportRecord();

                }
            });

    }

    /**
     * Inserts the record, then stamps each segment with the returned id and saves it. Any
     * exception is only printed, and the type 7 event is still posted with the id as a boxed Long:
     * -1 when building or saving the record threw, so listeners must handle that value. The post
     * happens on the executor thread.
     */
    private void saveSportRecord() {

        long sportId = -1L;
        try {
            SportRecord record = buildRecord();
            sportId = DatabaseManager.getInstance().saveSportIfAbsent(record);
            for (SportSegment segment : segments) {
                segment.setSportId(sportId);
                DatabaseManager.getInstance().saveSportSegment(segment);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        SportEvent event = new SportEvent();
        event.setType(7);
        event.setData(sportId);
        EventBus.getDefault().post(event);
    }

    /**
     * Converts live totals to stored units: distance from km to m, time from seconds to ms for
     * computePace, and Calendar's zero-based month to 1 to 12. The average pace uses the whole
     * distance and time, e.g. running 2 km in 600 s gives (600000 / 1000) / 2 = 300.
     */
    private SportRecord buildRecord() {
        Calendar calendar = Calendar.getInstance();
        SportRecord record = new SportRecord();
        record.setAvgHeartRate(0);
        record.setTotalDistance(distance * 1000.0F);
        record.setAvgPace(computePace(distance, (long) (time * 1000)));
        record.setDate(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        record.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        record.setMonth(calendar.get(Calendar.MONTH) + 1);
        record.setYear(calendar.get(Calendar.YEAR));
        record.setDeviceId("PHONE");
        record.setEndTime(DateUtils.getTimestamp(System.currentTimeMillis()) / 1000);
        record.setStartTime(DateUtils.getTimestamp(startTime) / 1000);
        record.setTotalSteps(steps);
        record.setMaxHeartRate(0);
        record.setTotalCalorie(calories);
        record.setSportType(sportType);
        record.setSportTime(time);
        record.setTotalAltitude((int) totalAltitude);
        return record;
    }

    /**
     * Distance is in km, so 0.1 means 100 m; shorter workouts are not saved.
     */
    private boolean hasEnoughDistance() {
        return distance >= 0.1;
    }


    /**
     * Handles cumulative step-counter readings. The first reading in state 1 only sets the
     * baseline, leaving steps at 0; later ones give steps = count - startSteps - stepOffset.
     * Outside state 1 the offset absorbs new readings so steps stays frozen: with baseline 1000, a
     * pause at 200 steps and a reading of 1300, the offset becomes 100, and after resuming, 1310
     * gives 1310 - 1000 - 100 = 210.
     */
    @Override
    public void onStep(int count) {

        if (state == 1) {
            // Marks the counter as delivering, which makes onStepCount ignore the fallback
            // detector from now on.
            gpsActive = true;
            if (startSteps == 0)
                startSteps = count;
            else{
                steps = count - startSteps - stepOffset;
            }
                // Runs on every reading in state 1, including the baseline one; it only acts for
                // indoor running.
                recordIndoorSegment();

        } else {
            stepOffset = count - startSteps - steps;
        }

        Log.d("dorlebex1", "onGridCallBack: "+count + " " + steps);
    }


    /**
     * Filters fixes, posts each kept position as a GpsUpdate whose type equals state, and in state
     * 1 adds altitude gain and a new segment. Fixes with zero speed, every fix during indoor
     * running, and, except for cycling, every fix while steps is still 0 are dropped, so outdoor
     * running records nothing before the first counted step.
     */
    @Override
    public void onLocation(Location location) {

        Log.d("dorlebex gps", " ** onLocationCallBack: " + "getSpeed:" + location.getSpeed() + " getBearing: " + location.getBearing() + " getAccuracy:" + location.getAccuracy() + " ");
        // ignore points without movement

        if (location.getSpeed() == 0F) {
            return;
        }

        // Mirrors the log line to EventBus only when the logcat_helper preference is on.
        if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "logcat_helper", false))
            EventBus.getDefault().post(new LogEvent("onLocationCallBack: " + "getSpeed:" + location.getSpeed() + " getBearing: " + location.getBearing() + " getAccuracy :" + location.getAccuracy()));

        if (sportType == SportType.RUNINDOOR.value()) {

            return;
        }

        //filter some inaccurate gps points
        if (steps == 0 && SportType.BIKE.value() != sportType) {
            return;
        }

        // Positions are posted in every state, while segments below are added only in state 1.
        if (state == 1) {
            GpsUpdate update = new GpsUpdate(new LatLng(location.getLatitude(), location.getLongitude()));
            update.setType(1);
            EventBus.getDefault().post(update);
        } else {
            GpsUpdate update = new GpsUpdate(new LatLng(location.getLatitude(), location.getLongitude()));
            update.setType(state);
            EventBus.getDefault().post(update);

        }

        if (state == 1) {
            // Readings outside plus or minus 8500 m are ignored; only rises after the first fix add
            // to totalAltitude.
            if (location.getAltitude() < 8500 && location.getAltitude() > -8500) {
                if (location.getAltitude() > lastAltitude && segments.size() > 0) {
                    totalAltitude += (location.getAltitude() - lastAltitude);
                }
                lastAltitude = location.getAltitude();

            }


            // Each kept fix in state 1 appends one segment; the first holds only position and
            // steps, later ones hold changes from the previous segment.
            long now = System.currentTimeMillis();
            SportSegment segment = new SportSegment();
            if (segments.size() == 0) {
                recordFirstSegment(location, now, segment);

                segments.add(segment);
            } else {
                SportSegment preSegment = segments.get(segments.size() - 1);
                recordSegment(location, now, segment, preSegment);
                segments.add(segment);
            }

            // The next recordSegment measures its duration from this fix.
            lastTime = now;
        }
    }


    /**
     * Measures from the previous segment's stored position, kept as floats, to this fix and adds
     * the changes to the totals. The distance in metres from distanceBetween is divided by 1000 to
     * km; calories and pace use that km value and the milliseconds since lastTime. The segment's
     * steps are those since the previous segment, not a cumulative count.
     */
    private void recordSegment(Location location, long now, SportSegment segment, SportSegment preSegment) {
        LatLng last = new LatLng(preSegment.getLatitude(), preSegment.getLongitude());
        long duration = now - lastTime;
        // Returns with totals and the segment's fields untouched when no time has passed since the
        // last fix.
        if (duration == 0) return;
        double _dDistance = distanceBetween(toLatLng(location), last) / 1000.0;
        // While no distance has been counted yet, a first jump over 20 m is cut to 10 m: a 35 m
        // first move becomes 0.01 km.
        if (distance == 0 && _dDistance > 0.02) _dDistance = 0.01;
        float dDistance = (float) _dDistance;
        float dCalories = computeCalorie(dDistance, duration);
        float dPace = computePace(dDistance, duration);
        Log.d("dorlebex_gps", "noFirstLocation: " + dPace);
        distance += _dDistance;
        calories += dCalories;
        // pace keeps only the latest segment's value; the timer posts an average instead.
        pace = dPace;
        segment.setDistance(dDistance * 1000);
        segment.setCalories(dCalories);
        segment.setPace(dPace);
        segment.setAltitude((float) location.getAltitude());
        segment.setLatitude((float) location.getLatitude());
        segment.setLongitude((float) location.getLongitude());
        segment.setSteps(steps - lastSegmentSteps);
        lastSegmentSteps = steps;
        segment.setHeartRate(0);
        segment.setTime(DateUtils.getTimestamp(now) / 1000);
    }

    /**
     * The first segment has no predecessor, so distance, calories and pace are 0, and its step
     * count is the whole steps total so far, which also becomes the base for the next segment's
     * step change.
     */
    private void recordFirstSegment(Location location, long now, SportSegment segment) {
        segment.setCalories(0);
        segment.setDistance(0);
        segment.setAltitude((float) location.getAltitude());
        segment.setLatitude((float) location.getLatitude());
        segment.setLongitude((float) location.getLongitude());
        segment.setPace(0);
        segment.setSteps(steps);
        lastSegmentSteps = steps;
        segment.setHeartRate(0);
        segment.setTime(DateUtils.getTimestamp(now) / 1000);
    }


    /**
     * Picks the pace formula by sport, indexing SportType.values() with the stored sportType,
     * which must be a valid position in that array. Running kinds give seconds per km: 0.01 km in
     * 3000 ms gives 3 / 0.01 = 300. Cycling and hiking give metres per hour: the same input gives
     * 10 / (3 / 3600) = 12000. Zero distance, zero time or any other sport gives 0.
     */
    private float computePace(float dDistance, long dTime) {
        float dPace = 0.0F;

        SportType sportType = SportType.values()[this.sportType];
        Log.d("dorlebex_gps", "getDeltaPaceBySport:"+ "dDistance " + dDistance + " dTime: " + dTime);
        switch (sportType) {
            case RUN:
            case WALK:
            case TRAILRUN:
            case RUNINDOOR:
                if (dDistance != 0 && dTime != 0)
                    dPace = (dTime / 1000F) / dDistance;
                break;
            case BIKE:
            case HIKE:
                if (dDistance != 0 && dTime != 0)
                    dPace = (dDistance * 1000) / ((float) (dTime / 1000F) / 60F / 60F);
                break;
            default:
                break;
        }
        return dPace;

    }

    /**
     * Distance-based for every listed sport but hiking: weight times km times a per-sport factor,
     * e.g. running at 70 kg over 0.01 km gives 70 * 0.01 * 1.25 = 0.875. Hiking uses time instead,
     * capped at 8000 ms per call: 60 kg for 8000 ms or more gives 60 * (8000 / 60000) / 7.5 ≈
     * 1.07. Any other sport gives 0.
     */
    private float computeCalorie(float dDistance, float dTimeReal) {
        float dCalories = 0.0F;

        SportType sportType = SportType.values()[this.sportType];

        switch (sportType) {
            case WALK:
                dCalories = (this.weight * dDistance) * 0.8214F;
                break;
            case TRAILRUN:
                dCalories = (this.weight * dDistance) * 1.25F;
                break;
            case RUNINDOOR:
            case RUN:
                dCalories = (this.weight * dDistance) * 1.25F;
                break;
            case BIKE:
                dCalories = (this.weight * dDistance) * 0.6142F;
                break;
            case HIKE:
                if (dTimeReal >= 8000F) {
                    dTimeReal = 8000F;
                }

                dCalories = (this.weight * (dTimeReal / 1000F / 60F)) / 7.5f;
                break;
            default:
                break;

        }

        return dCalories;

    }


    /**
     * Average time per distance over the whole workout: 600 s over 2 km gives 300; returns 0 until
     * both are nonzero.
     */
    private float computeSpeed(float dSum, int dSumTime) {

        float dPace = 0.0F;
        if (dSum != 0 && dSumTime != 0)
            dPace = dSumTime / dSum;
        return dPace;

    }

    /**
     * Non-null only between startTimer and stopTimer.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Does nothing if a timer already exists. The task runs at once and then every second on the
     * Timer's own thread, counts a second only in state 1, and posts the same SportStats instance
     * each tick with the current totals and average pace, so listeners receive one shared,
     * changing object.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    if (state == 1)
                        time++;
                    stats.setPace(computeSpeed(distance, time));
                    stats.setCalories(calories);
                    stats.setDistance(distance);
                    Log.d("dorlebex_gps", "run: "+pace);
                    stats.setSteps(steps);
                    stats.setTime(time);
                    EventBus.getDefault().post(stats);
                }
            };
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Cancels and clears both, so the next startTimer builds a fresh timer.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Only 1 lets totals grow; any other value freezes steps through stepOffset and stops time and
     * segments until 1 is set again.
     */
    public void setState(int state) {
        this.state = state;
    }

    public LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }


    /**
     * Returns the distance in metres computed by Location.distanceBetween; if that throws, the
     * exception is printed and 0 is returned.
     */
    public double distanceBetween(LatLng latLng1, LatLng latLng2) {
        float[] results = new float[1];

        try {
            Location.distanceBetween(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude, results);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results[0];

    }

    /**
     * Fallback detector path with the same baseline and offset rules as onStep; it is skipped
     * entirely once a step-counter reading has set gpsActive.
     */
    @Override
    public void onStepCount(int count) {

        if (gpsActive) {
            // steps already come from the step counter sensor
            return;
        }

        Log.d("tempcan", "Step: " + count);

        if (state == 1) {

            if (startSteps == 0)
                startSteps = count;
            else
                steps = count - startSteps - stepOffset;
            recordIndoorSegment();

        } else {
            stepOffset = count - startSteps - steps;
        }
    }

    /**
     * Only for indoor running: the first call stores a zero segment, and later calls add one only
     * when addIndoorSegment accepts the new steps. lastTime advances on every call, even when no
     * segment is added.
     */
    private void recordIndoorSegment() {
        if (sportType == SportType.RUNINDOOR.value()) {
            long now = System.currentTimeMillis();
            SportSegment segment = new SportSegment();
            if (segments.size() == 0) {
                initIndoorSegment(segment, now);
                segments.add(segment);
            } else {
                SportSegment preSegment = segments.get(segments.size() - 1);

                if (addIndoorSegment(segment, preSegment, now))
                    segments.add(segment);

            }
            lastTime = now;
        }

    }

    /**
     * Rejects the reading when no steps were added since the previous segment or no time has
     * passed. Indoor segments store the cumulative steps total, unlike outdoor ones, because this
     * check and the distance both use the difference from the previous segment's steps.
     */
    private boolean addIndoorSegment(SportSegment segment, SportSegment preSegment, long now) {
        Log.d("dorlebex1", "noFirstSegment: " + now);
        if (steps - preSegment.getSteps() <= 0) {
            return false;
        }

        // Counts from the previous step reading, since recordIndoorSegment updates lastTime even
        // when a reading is rejected.
        long duration = now - lastTime;

        if (duration == 0) return false;

        // distance estimated from step count and a stride based on height
        double _dDistance = (steps - preSegment.getSteps()) * (height / 100.0) * 0.56 / 1000;
        // For example, 100 new steps at height 175 gave 100 * 1.75 * 0.56 / 1000 = 0.098 km above.
        float dDistance = (float) _dDistance;
        float dCalories = computeCalorie(dDistance, duration);
        float dPace = computePace( dDistance, duration);
        distance += _dDistance;
        calories += dCalories;
        pace = dPace;

        segment.setCalories(dCalories);
        segment.setDistance(dDistance * 1000);
        segment.setAltitude(0);
        segment.setLatitude(0);
        segment.setLongitude(0);
        segment.setPace(dPace);
        segment.setSteps(steps);
        segment.setHeartRate(0);
        segment.setTime(DateUtils.getTimestamp(now) / 1000);

        return true;

    }

    /**
     * First indoor segment: zero changes and no position, with the current steps total as the base
     * for the next difference.
     */
    private void initIndoorSegment(SportSegment segment, long now) {
        segment.setCalories(0);
        segment.setDistance(0);
        segment.setAltitude(0);
        segment.setLatitude(0);
        segment.setLongitude(0);
        segment.setPace(0);
        segment.setSteps(steps);
        segment.setHeartRate(0);
        segment.setTime(DateUtils.getTimestamp(now) / 1000);
    }

    public int getState() {
        return state;
    }

    /**
     * Stores the count in status and posts it as a LogEvent every time, unlike onLocation's
     * preference-gated log.
     */
    @Override
    public void onSatelliteCount(int count) {

        status = count;
        EventBus.getDefault().post(new LogEvent("onStatusUpdate: " + count));

        Log.d("dorlebex1", "onStatusUpdate: " + count);
    }

}
