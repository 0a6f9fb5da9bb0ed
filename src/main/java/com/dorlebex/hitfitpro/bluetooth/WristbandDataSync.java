/*
 * Pulls data from a wristband connection into the app's database and turns band key presses into
 * phone actions. start() subscribes the instance from getInstance to a stream of integer codes,
 * which accept hands to handleEvent for phone finding, a counter event and media control.
 * syncHistoryData reads a stream of batches on an IO thread and, by each batch's code, parses it
 * into heart-rate, blood, sleep, sport or step rows, using the static helpers to estimate distance
 * and calories from steps and the user's profile. startRealTimeData and stopRealTimeData open and
 * close a live stream whose values are posted on the EventBus.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.annotation.SuppressLint;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder;
import com.dorlebex.hitfitpro.bluetooth.command.ProgressCounter;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.CountHolder;
import com.dorlebex.hitfitpro.common.event.DataRequest;
import com.dorlebex.hitfitpro.common.event.IndexHolder;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.SleepSegment;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.MediaControlHelper;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.VersionFormatter;
import com.dorlebex.hitfitpro.main.BubbleManager;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.garmetor.wristband2.WristbandApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Implementing Consumer<Integer> lets start() pass this object straight to subscribe, so each code
 * from the band reaches accept and then handleEvent.
 */
public class WristbandDataSync implements Consumer<Integer> {


    /**
     * Created lazily by getInstance on its first call and reused by every later call.
     */
    static WristbandDataSync instance;
    /**
     * Held so start() can tell whether the code stream is still subscribed and avoid a second
     * subscription.
     */
    Disposable initDisposable;
    /**
     * Set by startRealTimeData and disposed by stopRealTimeData; stopping before any start does
     * nothing because the field is still null.
     */
    private Disposable realTimeDisposable;

    @Override
    public void accept(Integer integer) throws Exception {
        // Runs on the main thread, because start() adds observeOn(mainThread) before subscribing.
        handleEvent(integer);
    }

    public static WristbandDataSync getInstance() {
        if (instance == null) {
            instance = new WristbandDataSync();
        }
        return instance;

    }

    @SuppressLint("CheckResult")
    public void start() {
        Log.d("fitband123", "init: M1***  ");
        {
            // Subscribes only when there is no subscription yet or the old one was disposed, so
            // repeated calls to start() do not deliver each code twice.
            if (initDisposable == null || initDisposable.isDisposed()) {
                initDisposable = WristbandApplication
                        .getWristbandManager()
                        .j()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this);

            }

        }
    }


    public void startRealTimeData() {

        WristbandApplication.getWristbandManager().e();

        // Each value from the stream is reported on the main thread as an IndexHolder event;
        // errors are only logged, which ends the stream until startRealTimeData is called again.
        realTimeDisposable = WristbandApplication.getWristbandManager()
                .a(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Log.d("fitbandM1", "accept: stop");
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribe(new Consumer<com.garmetor.wristband2.bean.d_2>() {
                    @Override
                    public void accept(com.garmetor.wristband2.bean.d_2 data) throws Exception {
                        // Listeners on the EventBus receive the raw value of data.a(), unchanged.
                        EventBus.getDefault().post(new IndexHolder(data.a()));
                        Log.d("fitbandM1", "accept: " + data.a());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Log.w("RealTimeData", "RealTimeData", error);
                    }
                });
    }


    /**
     * Writes a formatted version string into the note of the default device, and does nothing when
     * there is no default device.
     */
    public void updateFirmwareVersion(com.garmetor.wristband2.bean.f config) {
        com.garmetor.wristband2.bean.h versionInfo = config.a();
        Activity2 device = DatabaseManager.getInstance().findDefaultDevice();

        if (device != null) {
            String versionCode = versionInfo.a();

            // Codes of five characters or more are formatted; blank codes and codes of four
            // characters or fewer leave the stored note as it is.
            if (!CommonUtils.isBlank(versionCode) && versionCode.length() > 4) {
                // Takes the last four characters as two pairs: for the code "123456", substring(2,
                // 4) gives "34" and the tail gives "56", so the result is "V34.56".
                String formattedVersion = "V" + versionCode.substring(versionCode.length() - 4, versionCode.length() - 2) + "." + versionCode.substring(versionCode.length() - 2);
                // The prefix from VersionFormatter is put before the "V", and the device is saved
                // at once so the new note persists.
                device.setNote(VersionFormatter.getPrefix() + formattedVersion);
                DatabaseManager.getInstance().saveDevice(device);
            }
        }
    }

    /**
     * Dispose is only attempted once startRealTimeData has stored a subscription; the field is not
     * cleared afterwards.
     */
    public void stopRealTimeData() {
        if (realTimeDisposable != null) {
            realTimeDisposable.dispose();
            Log.d("fitbandM1", "syncHeartRateStop: ");
        }

    }

    @SuppressLint("CheckResult")
    public void syncHistoryData() {
        // Batches are handled one at a time in apply on an IO thread; passing true delays any
        // upstream error until the batches already queued have been handled.
        WristbandApplication.getWristbandManager()
                .k()
                .observeOn(Schedulers.io(), true)
                .flatMapCompletable(new Function<com.garmetor.wristband2.bean.e, CompletableSource>() {
                    @Override
                    public CompletableSource apply(final com.garmetor.wristband2.bean.e event) throws Exception {
                        // The batch code from event.a() picks the branch; codes 3, 2, 16, 1 and -1
                        // each call ProgressCounter.consume once, while codes 5 and 4 do not.
                        if (event.a() == 3) {
                            ProgressCounter.getInstance().consume();
                            List<com.garmetor.wristband2.bean.b.c_2> heartRates = com.garmetor.wristband2.c.b_2.a(event.b());
                            if (heartRates != null && heartRates.size() > 0) {
                                for (com.garmetor.wristband2.bean.b.c_2 rate : heartRates) {

                                    Log.v("DEV_TEST", "heartRate data =" + rate.toString());

                                    // The same timestamp gives both a full date-time string and
                                    // the seconds since midnight on the device clock.
                                    String datetime = DateUtils.format(rate.a(), "yyyy-MM-dd HH:mm:ss");
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(rate.a());
                                    // For a reading at 08:30:15 this gives 8*3600 + 30*60 + 15 =
                                    // 30615.
                                    int secondOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
                                    HeartRateRecord heartRateRecord = new HeartRateRecord(DatabaseManager.getInstance().getCurrentUserId(), BoundDeviceManager.getInstance().getDeviceAddress(), false, datetime, secondOfDay, rate.b(), null);
                                    // saveHeartRateIfAbsent is used, so a reading synced a second
                                    // time is not meant to be stored twice.
                                    DatabaseManager.getInstance().saveHeartRateIfAbsent(heartRateRecord);

                                }
                            }

                        } else if (event.a() == 5) {
                            // Each entry is saved through saveBlood with type code 1 and a value
                            // string of c() and b() joined by a comma, with a() used for all three
                            // time arguments.
                            List<com.garmetor.wristband2.bean.b.b_2> bloodPresures = com.garmetor.wristband2.c.b_2.c(event.b());
                            if (bloodPresures != null && bloodPresures.size() > 0) {
                                for (com.garmetor.wristband2.bean.b.b_2 bp : bloodPresures) {
                                    Device deviceData = new Device(DatabaseManager.getInstance().getCurrentUserId(),
                                            BoundDeviceManager.getInstance().getDeviceAddress(), 1, "" + bp.c() + "," + bp.b(), bp.a(), bp.a(), bp.a());
                                    DatabaseManager.getInstance().saveBlood(deviceData);
                                }
                            }
                        } else if (event.a() == 4) {
                            List<com.garmetor.wristband2.bean.b.d_2> heards = com.garmetor.wristband2.c.b_2.b(event.b());
                            if (heards != null && heards.size() > 0) {
                                for (com.garmetor.wristband2.bean.b.d_2 heard : heards) {
                                    // Same storage path as code 5, but with type code 2 and a
                                    // single value from b().
                                    Device deviceData = new Device(DatabaseManager.getInstance().getCurrentUserId(),
                                            BoundDeviceManager.getInstance().getDeviceAddress(), 2, "" + heard.b(), heard.a(), heard.a(), heard.a());
                                    DatabaseManager.getInstance().saveBlood(deviceData);
                                }
                            }
                        } else if (event.a() == 2) {
                            ProgressCounter.getInstance().consume();


                            // The parser gets a second argument from the manager's e() besides the
                            // batch payload.
                            List<com.garmetor.wristband2.bean.b.e> sleeps = com.garmetor.wristband2.c.b_2.b(event.b(), WristbandApplication.getWristbandManager().e());

                            if (sleeps != null && sleeps.size() > 0) {
                                // One Calendar is reused for every conversion of a timestamp into
                                // minutes since midnight, so each use must set its time first.
                                Calendar segmentCal = Calendar.getInstance();
                                for (com.garmetor.wristband2.bean.b.e sleep : sleeps) {
                                    List<com.garmetor.wristband2.bean.b.f> segments = sleep.e();
                                    if (segments != null && segments.size() > 0) {
                                        com.garmetor.wristband2.bean.b.f startSeg = segments.get(0);
                                        segmentCal.setTimeInMillis(startSeg.b());
                                        // Minutes since midnight for the first segment's start;
                                        // 23:15 gives 23*60 + 15 = 1395.
                                        int startTime = segmentCal.get(Calendar.HOUR_OF_DAY) * 60 + segmentCal.get(Calendar.MINUTE);
                                        com.garmetor.wristband2.bean.b.f endSeg = segments.get(segments.size() - 1);
                                        segmentCal.setTimeInMillis(endSeg.c());
                                        // The end comes from the last segment's c(), so a night
                                        // crossing midnight can have endTime smaller than
                                        // startTime, for example 1395 then 420.
                                        int endTime = segmentCal.get(Calendar.HOUR_OF_DAY) * 60 + segmentCal.get(Calendar.MINUTE);

                                        // The calendar is moved to sleep.a() so that the year,
                                        // month and day given to the record below come from that
                                        // time and not from a segment.
                                        segmentCal.setTimeInMillis(sleep.a());
                                        String datetime = DateUtils.format(sleep.a(), "yyyy-MM-dd");
                                        SleepRecord dbSleep = DatabaseManager.getInstance().findSleepByDate(datetime);
                                        DatabaseManager.getInstance().findSleepByDate(datetime);
                                        SleepRecord sleepRecord = new SleepRecord(
                                                DatabaseManager.getInstance().getCurrentUserId(),
                                                BoundDeviceManager.getInstance().getDeviceAddress(),
                                                startTime,
                                                endTime,
                                                (sleep.b() + sleep.c()) / 60,
                                                sleep.b() / 60,
                                                sleep.c() / 60,
                                                sleep.d() / 60,
                                                datetime,
                                                segmentCal.get(Calendar.YEAR),
                                                segmentCal.get(Calendar.MONTH) + 1,
                                                segmentCal.get(Calendar.DAY_OF_MONTH));
                                        long sleepId;
                                        // An existing row for the day that is at least as long as
                                        // the new one is kept, and the new segments are attached
                                        // to its id.
                                        if (dbSleep != null && dbSleep.getTotalTime() >= sleepRecord.getTotalTime()) {
                                            sleepId = dbSleep.getSleepId();
                                        } else {
                                            // A new total above 30 is saved and its id used; a
                                            // total of 30 or less falls back to the existing row's
                                            // id if there is one.
                                            if (sleepRecord.getTotalTime() > 30) {
                                                sleepId = DatabaseManager.getInstance().saveSleep(sleepRecord);
                                            } else if (dbSleep != null) {
                                                sleepId = dbSleep.getSleepId();
                                            } else {
                                                // With no existing row and a total of 30 or less,
                                                // the whole night is skipped, including its
                                                // segments.
                                                continue;
                                            }
                                        }

                                        // Each segment is stored with its own begin and end in
                                        // minutes since midnight; a slot from 23:50 to 00:20 is
                                        // stored as 1430 and 20.
                                        for (int i = 0; i < segments.size(); i++) {
                                            com.garmetor.wristband2.bean.b.f slot = segments.get(i);
                                            segmentCal.setTimeInMillis(slot.b());
                                            int begin = segmentCal.get(Calendar.HOUR_OF_DAY) * 60 + segmentCal.get(Calendar.MINUTE);
                                            segmentCal.setTimeInMillis(slot.c());
                                            int end = segmentCal.get(Calendar.HOUR_OF_DAY) * 60 + segmentCal.get(Calendar.MINUTE);

                                            SleepSegment sleepSegment = new SleepSegment(
                                                    sleepId,
                                                    begin,
                                                    end,
                                                    swapDirection(slot.a()));
                                            DatabaseManager.getInstance().saveSleepSegment(sleepSegment);
                                        }
                                    }
                                }
                            }

                        } else if (event.a() == 16) {
                            ProgressCounter.getInstance().consume();
                            // Unlike the other parsers, this one also gets event.c() along with
                            // the payload.
                            List<com.garmetor.wristband2.bean.b.g> sports = com.garmetor.wristband2.c.b_2.c(event.b(), event.c());
                            if (sports != null && sports.size() > 0) {
                                for (com.garmetor.wristband2.bean.b.g sport : sports) {
                                    Log.d("fitband1", "apply: Du " + sport.c() + " Di " + sport.d() + " Ca " + sport.e() + " St " + sport.b() + " step " + sport.f());
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(sport.a());
                                    // mapSportType is given 0, so a sport code it does not list is
                                    // stored as type 0.
                                    int sportType = mapSportType(sport, 0);
                                    // Dividing by 60 and multiplying by 60 cancels out, so this is
                                    // c() / d(): with c() = 1800 and d() = 5 the speed is 360; a
                                    // zero d() gives 0 and so avoids a division by zero.
                                    float speed = sport.d() == 0 ? 0f : sport.c() / 60f / sport.d() * 60f;
                                    // The end time is the start in seconds (a() / 1000) plus c(),
                                    // and d() is multiplied by 1000 before being stored.
                                    SportRecord record = new SportRecord(DatabaseManager.getInstance().getCurrentUserId(),
                                            BoundDeviceManager.getInstance().getDeviceAddress(), sport.f(),
                                            sport.e(), sport.d() * 1000f, 0f,
                                            speed,
                                            0, 0, sport.c(),
                                            sport.a() / 1000, sport.a() / 1000 + sport.c(),
                                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                                            DateUtils.format(sport.a(), "yyyy-MM-dd"), sportType);
                                    // The id returned here ties every segment saved in the loop
                                    // below to this session.
                                    long sportId = DatabaseManager.getInstance().saveSport(record);
                                    if (sport.g() != null && sport.g().size() > 0) {
                                        // Starts at 0, so the first segment's duration is its
                                        // whole offset; offsets 60, 120 and 200 give durations 60,
                                        // 60 and 80.
                                        int previousOffset = 0;
                                        for (int i = 0; i < sport.g().size(); i++) {
                                            com.garmetor.wristband2.bean.b.h detail = (com.garmetor.wristband2.bean.b.h) sport.g().get(i);
                                            // The segment's duration is its offset less the one
                                            // before; the offset is also added to the session's
                                            // start below.
                                            int step = detail.a() - previousOffset;
                                            previousOffset = detail.a();
                                            long detailTime = sport.a() / 1000 + detail.a();
                                            // A b() of 0 or less makes the speed 0 instead of
                                            // dividing by zero.
                                            float detailSpeed = detail.b() > 0 ? step / ((float) detail.b()) : 0f;
                                            // The segment duration is passed as the duration and
                                            // b() scaled by 1000 as the distance, so the value
                                            // depends on the mapped sport type.
                                            int itemValue = computeSportValue(sportType, detailSpeed, (int) (detail.b() * 1000), step);
                                            SportSegment sportSegment = new SportSegment(sportId,
                                                    detailTime,
                                                    detail.d(),
                                                    detail.c(),
                                                    detail.b() * 1000,
                                                    itemValue,
                                                    detail.e(), 0f, 0f, 0f);
                                            DatabaseManager.getInstance().saveSportSegment(sportSegment);
                                            Log.d("fitband1", "apply: size" + detailSpeed + "   " + itemValue);
                                        }

                                        Log.d("fitband1", "apply: size" + sport.g().size());
                                    }
                                }
                                // Called once per batch, after all its sessions and segments are
                                // saved, and only when the batch held at least one session.
                                BubbleManager.getInstance().notifySportInserted();
                            }

                        } else if (event.a() == 1) {
                            ProgressCounter.getInstance().consume();
                            List<com.garmetor.wristband2.bean.b.i> dailySteps = com.garmetor.wristband2.c.b_2.a(event.b(), event.c());
                            // Height 170, weight 70 and male are used when there is no current
                            // user in the database.
                            float stature = 170;
                            float weight = 70;
                            boolean male = true;
                            UserProfile userModel = DatabaseManager.getInstance().getCurrentUser();
                            if (userModel != null) {
                                stature = userModel.getHeight();
                                weight = userModel.getWeight();
                                male = userModel.getGender();
                            }
                            if (dailySteps != null && dailySteps.size() > 0) {
                                //Past days whose totals are recalculated afterwards
                                List<String> historySteps = new ArrayList<>();
                                for (com.garmetor.wristband2.bean.b.i dailyStep : dailySteps) {
                                    String date = DateUtils.format(dailyStep.a(), "yyyy-MM-dd");
                                    //First, query the data corresponding to this day from the database
                                    DailySteps dbDailySteps = DatabaseManager.getInstance().findDailySteps(date);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(dailyStep.a());
                                    //Determine whether the data of this day is historical steps or today's steps, and historical steps need to be accumulated
                                    if (!date.equals(DateUtils.getToday())) {
                                        // A date is added once even when several five-minute
                                        // records fall on it.
                                        if (!historySteps.contains(date)) {
                                            historySteps.add(date);
                                        }
                                    }
                                    float calories = 0;
                                    float distances = 0;
                                    // When the flag read through event.c().a().k() is set,
                                    // distance and calories stay 0 and only steps are stored.
                                    if (!event.c().a().k()) {
                                        float strideRatio = calcStrideRatio(stature, male);
                                        // calcDistance returns a kilometre-scale figure and the
                                        // factor of 1000 turns it back: 10000 steps with a 170 cm
                                        // male stride (0.7055) gives 7.055 and then 7055.
                                        distances = calcDistance(dailyStep.b(), strideRatio) * 1000;
                                        // With that distance and weight 70, estimateCalories gives
                                        // 70 * 0.78 * 7.055, about 385.2.
                                        calories = estimateCalories(distances / 1000, weight);
                                    }


                                    // The record's own time of day starts a five-minute slot;
                                    // 14:05 gives minute 845 and the segment covers 845 to 850.
                                    int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

                                    //Firstly, determine whether the database already has data, if there is, only create segments, if not, create new
                                    if (dbDailySteps != null) {
                                        //Segmented saving
                                        DailyStepsSegment dailyStepsSegment = new DailyStepsSegment(Integer.parseInt(dbDailySteps.getId() + ""), dailyStep.b(), calories, (int) distances, minute, minute + 5, (int) ((distances / 66) * 60));
                                        // The last argument is (distance / 66) * 60, so 7055 gives
                                        // about 6413 after the int cast.
                                        DatabaseManager.getInstance().saveDailyStepsSegment(dailyStepsSegment);
                                    } else {
                                        //First time saving for this day
                                        DailySteps steps = new DailySteps(DatabaseManager.getInstance().getCurrentUserId(),
                                                BoundDeviceManager.getInstance().getDeviceAddress(), date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), dailyStep.b(), calories, (int) distances, 0);
                                        // The day row is written before its segment because the
                                        // segment needs the id returned here.
                                        long stepsId = DatabaseManager.getInstance().saveDailySteps(steps);
                                        //Save the steps segment
                                        DailyStepsSegment dailyStepsSegment = new DailyStepsSegment(Integer.parseInt(stepsId + ""), dailyStep.b(), calories, (int) distances,
                                                minute, minute + 5, (int) ((distances / 66) * 60));
                                        DatabaseManager.getInstance().saveDailyStepsSegment(dailyStepsSegment);

                                    }

                                }

                                //Recalculate the totals of each past day
                                for (String historyDate : historySteps) {
                                    DailySteps historyDailySteps = DatabaseManager.getInstance().findDailySteps(historyDate);
                                    if (historyDailySteps == null) {
                                        continue;
                                    }
                                    // The summary is built from the day's segments and read by
                                    // four keys from PrefKeys, cast to the types the day row uses.
                                    HashMap<String, Object> maps = DatabaseManager.getInstance().getDailySegmentSummary(String.valueOf(historyDailySteps.getId()));
                                    int historyTotalSteps = (int) maps.get(PrefKeys.TOTAL_STEPS);
                                    float historyTotalCalorie = (float) maps.get(PrefKeys.TOTAL_CALORIE);
                                    int historyTotalDistance = (int) maps.get(PrefKeys.TOTAL_DISTANCE);
                                    int historyTotalActiveTime = (int) maps.get(PrefKeys.TOTAL_ACTIVE_TIME);
                                    //Compare the old historical steps record with the new statistical steps, and take the larger value
                                    if (historyTotalSteps > historyDailySteps.getTotalSteps()) {
                                        historyDailySteps.setTotalSteps(historyTotalSteps);
                                    }
                                    if (historyTotalCalorie > historyDailySteps.getTotalCalorie()) {
                                        historyDailySteps.setTotalCalorie(historyTotalCalorie);
                                    }
                                    if (historyTotalDistance > historyDailySteps.getTotalDistance()) {
                                        historyDailySteps.setTotalDistance(historyTotalDistance);
                                    }
                                    if (historyTotalActiveTime > historyDailySteps.getTotalActiveTime()) {
                                        historyDailySteps.setTotalActiveTime(historyTotalActiveTime);
                                    }
                                    // Saved even when none of the four totals changed.
                                    DatabaseManager.getInstance().saveDailySteps(historyDailySteps);

                                }

                            }

                        } else if (event.a() == 7) {


                        } else if (event.a() == -1) {
                            ProgressCounter.getInstance().consume();
                            com.garmetor.wristband2.bean.b.j spo2h = com.garmetor.wristband2.c.b_2.d(event.b());
                            if (spo2h != null) {
                                String date = DateUtils.format(spo2h.f(), "yyyy-MM-dd");
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(spo2h.f());
                                // Integer division drops the last digit: 1234 becomes 1230.
                                int totalSteps = spo2h.b() / 10 * 10;
                                // A fresh day row is built and saved from a(), c() / 1000 and the
                                // rounded b(), with b() / 66 * 60 as the last argument, so 1234
                                // gives 18 * 60 = 1080.
                                DailySteps steps = new DailySteps(
                                        DatabaseManager.getInstance().getCurrentUserId(),
                                        BoundDeviceManager.getInstance().getDeviceAddress(),
                                        date,
                                        calendar.get(Calendar.YEAR),
                                        calendar.get(Calendar.MONTH) + 1,
                                        calendar.get(Calendar.DAY_OF_MONTH),
                                        spo2h.a(),
                                        spo2h.c() / 1000f,
                                        totalSteps,
                                        spo2h.b() / 66 * 60);
                                DatabaseManager.getInstance().saveDailySteps(steps);

                                SleepRecord dbSleepRecord = DatabaseManager.getInstance().findSleepByDate(date);
                                Log.d("fitband_sleep", "apply: " + ((dbSleepRecord != null) ? dbSleepRecord : "null"));
                                if (dbSleepRecord != null) {
                                    // An existing sleep row is overwritten only when d() + e()
                                    // exceeds its stored total, and then saved only if the new
                                    // total is above 30.
                                    if ((spo2h.d() + spo2h.e()) > dbSleepRecord.getTotalTime()) {
                                        dbSleepRecord.setDeepSleepTime(spo2h.d());
                                        dbSleepRecord.setLightSleepTime(spo2h.e());
                                        dbSleepRecord.setTotalTime(spo2h.d() + spo2h.e());
                                        if (dbSleepRecord.getTotalTime() > 30) {
                                            DatabaseManager.getInstance().saveSleep(dbSleepRecord);
                                        }
                                    }
                                } else {
                                    // With no row for the date, a new one is made with start and
                                    // end time 0, d() and e() as its deep and light parts and 0 as
                                    // its fourth time.
                                    SleepRecord sleepRecord = new SleepRecord(
                                            DatabaseManager.getInstance().getCurrentUserId(),
                                            BoundDeviceManager.getInstance().getDeviceAddress(),
                                            0,
                                            0,
                                            spo2h.d() + spo2h.e(),
                                            spo2h.d(),
                                            spo2h.e(),
                                            0,
                                            date,
                                            calendar.get(Calendar.YEAR),
                                            calendar.get(Calendar.MONTH) + 1,
                                            calendar.get(Calendar.DAY_OF_MONTH));
                                    Log.d("fitband_sleep", "apply: " + ((sleepRecord != null) ? sleepRecord : "null"));
                                    Log.d("fitband_sleep", "apply: " + spo2h.d() + "  " + spo2h.e());

                                    // As in the code 2 branch, a night of 30 or less is not saved.
                                    if (sleepRecord.getTotalTime() > 30) {
                                        DatabaseManager.getInstance().saveSleep(sleepRecord);
                                    }
                                }
                            }
                        }
                        return Completable.complete();
                    }
                })
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("fitbandM1", "Sync Data Success");
                        EventBus.getDefault().post(new DataRequest(100));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Log.e("fitbandM1", "Sync Data Failed", error);
                        EventBus.getDefault().post(new DataRequest(100));
                    }
                });
    }

    // Maps the band's sport code to the app's sport type; other codes keep the given value.
    private int mapSportType(com.garmetor.wristband2.bean.b.g sport, int action) {
        // Codes 5 and 9 both become RUN; the mapping is decided only by sport.b().
        switch (sport.b()) {

            case 1:
                action = SportType.BIKE.value();
                break;
            case 5:
            case 9:
                action = SportType.RUN.value();
                break;
            case 13:
                action = SportType.WALK.value();
                break;
            case 17:
                action = SportType.HIKE.value();
                break;
            case 37:
                action = SportType.ELLIPTICAL.value();
                break;
            case 41:
                action = SportType.YOGA.value();
                break;
            case 29:
                action = SportType.BADMINTON.value();
                break;
            case 21:
                action = SportType.BASKETBALL.value();
                break;
            case 33:
                action = SportType.FOOTBALL.value();
                break;
            default:
                break;
        }

        return action;
    }

    /**
     * Each code from start()'s stream selects one action; codes not listed are only logged.
     */
    public void handleEvent(Integer s) throws Exception {
        Log.d("fitband1", "accept: " + s);
        switch (s) {
            case 1:
                PhoneFinder.getInstance().handleCommand("1");
                break;
            case 3:
                EventBus.getDefault().post(new CountHolder(1));
                break;
            case 11:
                // The three media actions run only when DateUtils.isIntervalElapsed(1000) returns
                // true, so repeated codes in quick succession can be ignored.
                if (DateUtils.isIntervalElapsed(1000)) {
                    MediaControlHelper.getInstance().handleButton(HitFitApplication.getInstance());
                }

                break;
            case 12:
                if (DateUtils.isIntervalElapsed(1000)) {
                    MediaControlHelper.getInstance().next(HitFitApplication.getInstance());
                }
                break;
            case 13:
                if (DateUtils.isIntervalElapsed(1000)) {
                    MediaControlHelper.getInstance().previous(HitFitApplication.getInstance());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Turns a segment's speed, distance and duration into one integer whose formula depends on the
     * sport type; every branch truncates toward zero with an int cast.
     */
    private int computeSportValue(int sportType, float speed, int distance, int duration) {
        int itemValue = 0;
        if (SportType.BIKE.value() == sportType) {
            // A speed of 0.5 gives 5.
            itemValue = (int) (speed * 10.0f);
        } else if (SportType.RUNINDOOR.value() == sportType) {
            if (distance != 0) {
                // Duration per 1000 units of distance: duration 300 over distance 1000 gives 300;
                // a distance of 0 leaves 0.
                itemValue = (int) (duration / (distance / 1000f));
            }
        } else if (SportType.HIKE.value() == sportType) {
            if (duration != 0) {
                // Distance per 3600 units of duration: distance 5000 over duration 1800 gives
                // 10000; a duration of 0 leaves 0.
                itemValue = (int) (distance / (duration / 3600f));
            }
        } else if (SportType.RUN.value() == sportType) {
            itemValue = (int) speed;
        } else if (SportType.WALK.value() == sportType) {
            itemValue = (int) speed;
        } else if (SportType.TRAILRUN.value() == sportType) {
            itemValue = (int) speed;
        } else {
            // Every other type, like the three branches above, keeps only the whole part of the
            // speed, so 2.7 becomes 2.
            itemValue = (int) speed;
        }
        return itemValue;
    }

    /**
     * A linear estimate: weight 70 and distance 7.055 give 70 * 0.78 * 7.055, about 385.2.
     */
    public static float estimateCalories(float distance, float weight) {
        return weight * 0.78f * distance;
    }

    public static float calcStrideRatio(float stature, boolean male) {
        // Stride is a fixed share of height that differs by gender: 170 for a male gives 70.55.
        float strideLen = stature * (male ? 0.415f : 0.413f);
        // The stride is kept between 30 and 100, so height 60 gives 24.9 raised to 30 and a ratio
        // of 0.3, while 250 for a female gives 103.25 cut to 100 and a ratio of 1.0.
        if (strideLen < 30) {
            strideLen = 30;
        }
        if (strideLen > 100) {
            strideLen = 100;
        }
        return strideLen / 100f;
    }

    public static float calcDistance(int steps, float strideRatio) {
        // Steps times stride ratio over 1000: 10000 steps at 0.7055 gives 7.055, which
        // syncHistoryData multiplies back by 1000.
        return steps * strideRatio / 1000;
    }

    // Swaps the codes 1 and 2; every other code becomes 0.
    private int swapDirection(int direction) {
        switch (direction) {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }
}
