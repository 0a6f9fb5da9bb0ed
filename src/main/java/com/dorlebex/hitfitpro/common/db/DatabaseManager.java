/*
 * Stores and queries a fitness app's records in SQLite through one greenDAO session, held by a
 * singleton that is created on first use. The records are user profiles, devices, daily step
 * totals with minute segments, heart rate, sleep, sport records with segments and tracks, goals,
 * alarms and blood readings. Most lookups limit rows to the current user id from preferences and
 * to the address of the bound device, and most sport queries also accept rows whose device_id is
 * 'PHONE'. Most writes first look for an existing row by a natural key, such as a date or a start
 * and end time, and then insert, update or skip. Totals and statistics come from raw SQL on the
 * session's database, and custom goals are grouped by the day they were created.
 */
package com.dorlebex.hitfitpro.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.SleepSegment;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.model.Track;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportStatType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;

public class DatabaseManager {
    /**
     * Built by the constructor through initDatabase. Every DAO call and raw query in this class
     * goes through this session, so it must exist before any other method runs.
     */
    DaoSession daoSession;
    MigrationOpenHelper daoHelper = HitFitApplication.getInstance().getHelper();
    SQLiteDatabase database = HitFitApplication.getInstance().getDb();
    ContentValues contentValues = new ContentValues();

    private com.dorlebex.hitfitpro.common.dao.UserProfile appSession = HitFitApplication.getInstance().getSession();

    private static DatabaseManager instance = null;

    /**
     * Creates the instance on the first call, which opens the database; later calls return that
     * same object.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    DatabaseManager() {
        initDatabase(HitFitApplication.getInstance());
    }

    /**
     * Drops only the session's cached entities, so the next loads read the rows again. The
     * connection stays open and the session stays usable.
     */
    public void close() {
        if (daoSession != null) {
            daoSession.clearAllIdentityScopes();
        }
    }

    /**
     * The session is built on its own writable connection to "dorlebex.db", separate from the
     * helper and database fields above.
     */
    private void initDatabase(Context context) {
        Database db = new MigrationOpenHelper(context, "dorlebex.db", null).getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Builds a profile with fixed starting values under the default user id but does not store it;
     * getCurrentUser is the caller that saves one.
     */
    public UserProfile createDefaultUser() {
        UserProfile user = new UserProfile();
        user.setUserId(PrefKeys.DEFAULT_USER_ID);
        user.setFirstName("firstName");
        user.setLastName("lastName");
        user.setIconUrl("");
        user.setGender(true);
        Calendar calendar = Calendar.getInstance();
        calendar.set(1990, Calendar.JANUARY, 1);
        user.setBirthday(calendar.getTime());
        user.setHeight(175f);
        user.setWeight(70f);
        user.setMax_heart(120);
        user.setMetric(false);
        user.setExerciseType(3);
        user.setProgress(0);
        user.setPolicy(0);
        user.setPhone("");

        return user;
    }

    public UserProfile loadUser(String userId) {
        return daoSession.getUserDao().load(userId);
    }

    /**
     * Loads the profile stored under getCurrentUserId. When none exists, a default profile is
     * created under that id and saved, so later calls load the stored row instead of building
     * another.
     */
    public UserProfile getCurrentUser() {
        UserProfile user = loadUser(getCurrentUserId());

        if (user == null) {
            user = createDefaultUser();
            user.setUserId(getCurrentUserId());
            DatabaseManager.getInstance().saveUser(user);

            Log.d("app_user_", "get current user info user is null");
        } else {
            Log.d("app_user_", "get current user info \t" + user.toString());
        }
        return user;
    }

    /**
     * insertOrReplace keys on the user id, so saving a profile whose id is already stored
     * overwrites the whole row.
     */
    public void saveUser(UserProfile user) {
        daoSession.getUserDao().insertOrReplace(user);
    }

    /**
     * A device counts as known when findDevice finds a row of the current user whose deviceId
     * column equals the given name. Known devices go through replaceDevice and new ones are
     * inserted.
     */
    public void saveDevice(Activity2 device) {
        if (findDevice(device.getName()) == null) {
            daoSession.getDeviceDao().insert(device);
        } else {
            replaceDevice(device);
        }
    }

    public void replaceDevice(Activity2 device) {
        daoSession.getDatabase().execSQL("delete from ht_device " +
                "where device_id=? and user_id=?", new Object[]{device.getName(), device.getType()});
        daoSession.getDeviceDao().insertOrReplace(device);
    }

    /**
     * Returns the current user's device whose deviceId column equals name, or null.
     */
    public Activity2 findDevice(String name) {
        String userId = getCurrentUserId();
        return daoSession.getDeviceDao().queryBuilder()
                .where(DeviceDao.Properties.userId.eq(userId))
                .where(DeviceDao.Properties.deviceId.eq(name))
                .limit(1).build().unique();
    }

    /**
     * Returns the first device of the current user whose finished flag is set, or null;
     * clearDefaultDevices resets that flag.
     */
    public Activity2 findDefaultDevice() {
        String userId = getCurrentUserId();
        return daoSession.getDeviceDao().queryBuilder()
                .where(DeviceDao.Properties.userId.eq(userId))
                .where(DeviceDao.Properties.finished.eq(true))
                .limit(1).build().unique();
    }

    /**
     * Unsets the finished flag on every flagged device of any user and rewrites each one through
     * replaceDevice.
     */
    public void clearDefaultDevices() {
        List<Activity2> devices = daoSession.getDeviceDao().queryBuilder()
                .where(DeviceDao.Properties.finished.eq(true))
                .build().list();
        if (devices.size() > 0) {
            for (Activity2 d : devices) {
                if (d != null) {
                    d.setFinished(false);
                    replaceDevice(d);
                }
            }
        }
    }

    /**
     * Keeps a single default goal row: when a goal of type 1 exists, its id is copied onto the new
     * goal, so insertOrReplace overwrites that row instead of adding a second one.
     */
    public void saveGoal(SportGoal goal) {
        SportGoal oldDefaultGoal = findDefaultGoal();
        if (oldDefaultGoal != null) {
            goal.setGoalId(oldDefaultGoal.getGoalId());
        }
        daoSession.getGoalDao().insertOrReplace(goal);
    }

    /**
     * Upserts the day row that findDailySteps matches by date, current user and bound device. On a
     * match the four totals are replaced, not added to, and updateTime is set to now while
     * createTime stays. A new row gets both times set to now. Either way the row id is returned;
     * deleteTodayData uses that id to find the day's segments.
     */
    public long saveDailySteps(DailySteps daily) {
        DailySteps existing = findDailySteps(daily.getDate());

        long id;
        long now = Calendar.getInstance().getTimeInMillis();
        if (existing != null) {
            existing.setTotalSteps(daily.getTotalSteps());
            existing.setTotalCalorie(daily.getTotalCalorie());
            existing.setTotalDistance(daily.getTotalDistance());
            existing.setTotalActiveTime(daily.getTotalActiveTime());
            existing.setUpdateTime(now);

            daoSession.getDailyStepsDao().update(existing);
            id = existing.getId();
        } else {
            daily.setUpdateTime(now);
            daily.setCreateTime(now);
            id = daoSession.getDailyStepsDao().insert(daily);
        }
        return id;
    }

    /**
     * Ordering by updateTime, newest first, picks the most recently written row when several share
     * the date.
     */
    public DailySteps findDailySteps(String date) {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        return daoSession.getDailyStepsDao()
                .queryBuilder()
                .where(DailyStepsDao.Properties.userId.eq(userId))
                .where(DailyStepsDao.Properties.deviceId.eq(deviceId))
                .where(DailyStepsDao.Properties.date.eq(date))
                .orderDesc(DailyStepsDao.Properties.updateTime)
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Returns the current user's day row on the bound device with the greatest date value, or null
     * when there is none.
     */
    public DailySteps findLatestDailySteps() {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        return daoSession.getDailyStepsDao()
                .queryBuilder()
                .where(DailyStepsDao.Properties.userId.eq(userId))
                .where(DailyStepsDao.Properties.deviceId.eq(deviceId))
                .orderDesc(DailyStepsDao.Properties.date)
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Day rows of the current user and device, newest date first, skipping the first offset rows.
     * A negative count returns all of them.
     */
    public List<DailySteps> findDailyStepsHistory(int offset, int count) {
        QueryBuilder<DailySteps> builder = daoSession.getDailyStepsDao()
                .queryBuilder()
                .where(DailyStepsDao.Properties.userId.eq(getCurrentUserId()))
                .where(DailyStepsDao.Properties.deviceId.eq(BoundDeviceManager.getInstance().getDeviceAddress()))
                .orderDesc(DailyStepsDao.Properties.date);
        // A negative count skips both limit and offset, so the offset is ignored in that case.
        if (count >= 0) {
            builder.limit(count).offset(offset);
        }
        return builder.list();
    }

    /**
     * Matches segments on daily id plus start and end minute. A new segment is inserted with its
     * id cleared, so the database assigns one. An existing segment gets only steps, calories and
     * distance copied over, and is written back only when at least one of them differs; its times
     * stay as they were.
     */
    public void saveDailyStepsSegment(DailyStepsSegment segment) {
        DailyStepsSegment existing =
                findDailyStepsSegment(segment.getDailyId(), segment.getStartTime(), segment.getEndTime());
        boolean unchanged = true;
        long now;
        if (existing == null) {
            now = Calendar.getInstance().getTimeInMillis();
            segment.setUpdateTime(now);
            segment.setCreateTime(now);
            segment.setId(null);
            daoSession.getDailyStepsSegmentDao().insert(segment);
        } else {
            if (existing.getStepsCount() != segment.getStepsCount()) {
                existing.setStepsCount(segment.getStepsCount());
                unchanged = false;
            }
            if (existing.getCalorieCount() != segment.getCalorieCount()) {
                existing.setCalorieCount(segment.getCalorieCount());
                unchanged = false;
            }
            if (existing.getDistanceCount() != segment.getDistanceCount()) {
                existing.setDistanceCount(segment.getDistanceCount());
                unchanged = false;
            }
            if (!unchanged) {
                daoSession.getDailyStepsSegmentDao().update(existing);
            }
        }
    }

    public DailyStepsSegment findDailyStepsSegment(long dailyId, int startTime, int endTime) {
        return daoSession.getDailyStepsSegmentDao()
                .queryBuilder()
                .where(DailyStepsSegmentDao.Properties.dailyId.eq(dailyId))
                .where(DailyStepsSegmentDao.Properties.startTime.eq(startTime))
                .where(DailyStepsSegmentDao.Properties.endTime.eq(endTime))
                .limit(1)
                .build()
                .unique();
    }

    public void deleteUser(String id) {
        UserProfile user = new UserProfile();
        user.setUserId(id);
        daoSession.getUserDao().delete(user);
    }

    /**
     * Deletes the record together with its segments.
     */
    public void deleteSport(long id) {
        daoSession.getSportDao().deleteByKey(id);
        daoSession.getSportSegmentDao().queryBuilder()
                .where(SportSegmentDao.Properties.sportId.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns every segment of one day row; the query sets no order.
     */
    public List<DailyStepsSegment> findDailyStepsSegments(long dayId) {
        return daoSession.getDailyStepsSegmentDao()
                .queryBuilder()
                .where(DailyStepsSegmentDao.Properties.dailyId.eq(dayId))
                .list();
    }

    /**
     * Spreads each segment's steps over 24 hourly buckets for day row dayId, where start and end
     * are minutes of the day. Steps per minute divide the count by end - start + 1. For example, a
     * segment from minute 10 to 49 with 80 steps gives 2 per minute. Because it lies inside hour
     * 0, all 80 steps are added to that hour.
     */
    public List<Float> getHourlySteps(long dayId) {
        List<DailyStepsSegment> segments = findDailyStepsSegments(dayId);
        List<Float> hourlySteps = new ArrayList<Float>();
        for (int i = 0; i < 24; i++) {
            hourlySteps.add(0.0f);
        }

        if (segments != null & segments.size() != 0) {
            for (DailyStepsSegment segment : segments) {
                int startTime = segment.getStartTime();
                int endTime = segment.getEndTime();
                float stepsPerMinute = 1.0f * segment.getStepsCount() /
                        (segment.getEndTime() - segment.getStartTime() + 1);

                int startHour = startTime / 60, endHour = endTime / 60;
                // A segment reaching minute 1440 or beyond would index past the 24 buckets, so the
                // whole segment is skipped rather than clipped.
                if (startTime < 1440 && endTime < 1440) {
                    for (int hour = startHour; hour <= endHour; hour++) {
                        float hourSteps = hourlySteps.get(hour);
                        float updatedHourSteps = 0;
                        // The first hour gets the minutes from the start to the end of that hour,
                        // the last hour gets the minutes from its start to the end minute, and
                        // each hour in between gets 60 minutes' worth. A segment that stays inside
                        // one hour adds its whole step count.
                        if (hour == startHour) {
                            if (hour != endHour) {
                                updatedHourSteps = hourSteps +
                                        ((hour + 1) * 60 - startTime) * stepsPerMinute;
                            } else {
                                updatedHourSteps = hourSteps + segment.getStepsCount();
                            }
                        } else if (hour == endHour) {
                            updatedHourSteps = hourSteps +
                                    (endTime - endHour * 60) * stepsPerMinute;
                        } else {
                            updatedHourSteps = hourSteps + 60 * stepsPerMinute;
                        }

                        hourlySteps.set(hour, updatedHourSteps);
                    }
                }
            }
        }

        return hourlySteps;
    }

    /**
     * Inserts only when findHeartRateByDate finds no row with the same date string among the
     * current user's non-manual records on the bound device; otherwise the call does nothing. The
     * id is cleared so the database assigns a new one.
     */
    public void saveHeartRateIfAbsent(HeartRateRecord heartRate) {
        HeartRateRecord existing = findHeartRateByDate(heartRate.getDate());
        if (existing == null) {
            long now = Calendar.getInstance().getTimeInMillis();
            heartRate.setUpdateTime(now);
            heartRate.setCreateTime(now);
            heartRate.setHeartRateId(null);
            daoSession.getHeartRateDao().insert(heartRate);
        }
    }

    /**
     * Inserts the record, or replaces the stored row whose id it carries.
     */
    public void saveHeartRate(HeartRateRecord heartRate) {
        daoSession.getHeartRateDao().insertOrReplace(heartRate);
    }

    /**
     * Looks only for the default user id, not for the id that getCurrentUserId returns.
     */
    public boolean hasUser() {
        Query<UserProfile> q = daoSession.getUserDao()
                .queryBuilder()
                .where(UserDao.Properties.userId.eq(PrefKeys.DEFAULT_USER_ID))
                .build();
        if (q != null && q.list().size() != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the 20 newest manual readings, by creation time, of the current user on the bound
     * device.
     */
    public List<HeartRateRecord> findRecentHeartRates() {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        return daoSession.getHeartRateDao()
                .queryBuilder()
                .where(HeartRateDao.Properties.userId.eq(userId))
                .where(HeartRateDao.Properties.deviceId.eq(deviceId))
                .where(HeartRateDao.Properties.manual.eq(true))
                .orderDesc(HeartRateDao.Properties.createTime)
                .limit(20)
                .build()
                .list();
    }

    /**
     * Packs all the readings into one record whose data is JSON array text, such as [72,75,80] for
     * three readings. The date string comes from timestamp and keeps the seconds. The
     * seconds-of-day field comes from the current clock and counts hours and minutes only. Storage
     * goes through saveHeartRateIfAbsent, so a matching row for that date string leaves the call
     * with no effect.
     */
    public void saveHeartRateList(List<Integer> heartrates, long timestamp) {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        String dateStr = DateUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm:ss");
        Calendar date = Calendar.getInstance();
        long now = System.currentTimeMillis();
        int seconds = date.get(Calendar.HOUR_OF_DAY) * 3600 +
                date.get(Calendar.MINUTE) * 60;
        String heartRateCollection = new JSONArray(heartrates).toString();

        HeartRateRecord heartRate = new HeartRateRecord(
                userId,
                deviceId,
                true,
                dateStr,
                seconds,
                0,
                heartRateCollection);
        heartRate.setCreateTime(now);
        heartRate.setUpdateTime(now);
        heartRate.setUploadTime(now);

        saveHeartRateIfAbsent(heartRate);
    }

    /**
     * Matches the date string exactly and returns only non-manual rows; findRecentHeartRates reads
     * the manual ones.
     */
    public HeartRateRecord findHeartRateByDate(String date) {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        return daoSession.getHeartRateDao()
                .queryBuilder()
                .where(HeartRateDao.Properties.userId.eq(userId))
                .where(HeartRateDao.Properties.deviceId.eq(deviceId))
                .where(HeartRateDao.Properties.date.eq(date))
                .where(HeartRateDao.Properties.manual.eq(false))
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Returns the newest non-manual reading, by updateTime, of the current user on the bound
     * device, or null.
     */
    public HeartRateRecord findLatestUnuploadedHeartRate() {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        return daoSession.getHeartRateDao()
                .queryBuilder()
                .where(HeartRateDao.Properties.userId.eq(userId))
                .where(HeartRateDao.Properties.deviceId.eq(deviceId))
                .where(HeartRateDao.Properties.manual.eq(false))
                .orderDesc(HeartRateDao.Properties.updateTime)
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Returns up to count non-manual readings, newest date string first.
     */
    public List<HeartRateRecord> findUnuploadedHeartRates(int count) {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        return daoSession.getHeartRateDao()
                .queryBuilder()
                .where(HeartRateDao.Properties.userId.eq(userId))
                .where(HeartRateDao.Properties.deviceId.eq(deviceId))
                .where(HeartRateDao.Properties.manual.eq(false))
                .orderDesc(HeartRateDao.Properties.date)
                .limit(count)
                .build()
                .list();
    }

    /**
     * Returns the new sleepId after an insert and the existing sleepId after an update; 0 when the
     * stored row has no sleepId.
     */
    public long saveSleep(SleepRecord sleep) {
        // Matches on date for the current user and bound device. On a match the whole incoming
        // record overwrites the stored row under its sleepId, so the stored row takes the caller's
        // createTime rather than keeping its own.
        SleepRecord existing = findSleepByDate(sleep.getDate());
        if (existing == null) {
            long now = Calendar.getInstance().getTimeInMillis();
            sleep.setUpdateTime(now);
            sleep.setCreateTime(now);
            sleep.setSleepId(null);
            return daoSession.getSleepDao().insert(sleep);
        } else if (existing.getSleepId() != null) {
            sleep.setSleepId(existing.getSleepId());
            daoSession.getSleepDao().update(sleep);
            return sleep.getSleepId();
        } else {
            return 0;
        }
    }

    /**
     * A segment needs a parent sleepId, and without one nothing is stored. Only a segment with a
     * new start and end pair for that sleep is inserted; an existing one is left as it is, even if
     * its other values differ.
     */
    public void saveSleepSegment(SleepSegment segment) {
        if (segment.getSleepId() == null) {
            return;
        }

        SleepSegment existing = findSleepSegment(segment.getSleepId(),
                segment.getStartTime(), segment.getEndTime());
        if (existing == null) {
            long now = Calendar.getInstance().getTimeInMillis();
            segment.setUpdateTime(now);
            segment.setCreateTime(now);
            segment.setSleepSegId(null);
            daoSession.getSleepSegmentDao().insert(segment);
        }
    }

    public SleepRecord findSleepByDate(String date) {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        return daoSession.getSleepDao()
                .queryBuilder()
                .where(SleepDao.Properties.userId.eq(userId))
                .where(SleepDao.Properties.deviceId.eq(deviceId))
                .where(SleepDao.Properties.date.eq(date))
                .limit(1)
                .build()
                .unique();
    }

    public SleepSegment findSleepSegment(Long sleepId, int startTime, int endTime) {
        return daoSession.getSleepSegmentDao()
                .queryBuilder()
                .where(SleepSegmentDao.Properties.sleepId.eq(sleepId))
                .where(SleepSegmentDao.Properties.startTime.eq(startTime))
                .where(SleepSegmentDao.Properties.endTime.eq(endTime))
                .limit(1)
                .build()
                .unique();
    }

    public List<SleepSegment> findSleepSegments(Long sleepId) {
        return daoSession.getSleepSegmentDao()
                .queryBuilder()
                .where(SleepSegmentDao.Properties.sleepId.eq(sleepId))
                .build()
                .list();
    }

    /**
     * Inserts only when the current user id and bound device address are both non-null and
     * non-blank, and findSportByTime finds no record with the same start and end time. The record
     * is stamped with that user and device, with now as both times, and the new row id is
     * returned. Null means nothing was written.
     */
    public Long saveSport(SportRecord sport) {
        SportRecord existing = findSportByTime(sport.getStartTime(),
                sport.getEndTime());

        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();

        Log.d("app_bt_swim", "insert userId\t" + userId);
        Log.d("app_bt_swim", "insert deviceId\t" + deviceId);

        if (existing == null &&
                (deviceId != null && userId != null &&
                        !CommonUtils.isBlank(deviceId) && !CommonUtils.isBlank(userId))) {
            long now = Calendar.getInstance().getTimeInMillis();
            sport.setUserId(userId);
            sport.setDeviceId(deviceId);
            sport.setUpdateTime(now);
            sport.setCreateTime(now);
            sport.setId(null);
            return daoSession.getSportDao().insert(sport);
        }
        return null;
    }

    /**
     * Works like saveSport but skips the device checks and keeps whatever deviceId the caller set.
     * It still returns null when a record with the same start and end time exists.
     */
    public Long saveSportIfAbsent(SportRecord sport) {
        SportRecord existing = findSportByTime(sport.getStartTime(), sport.getEndTime());
        String userId = getCurrentUserId();

        if (existing == null &&
                (userId != null)) {
            long now = Calendar.getInstance().getTimeInMillis();
            sport.setUpdateTime(now);
            sport.setCreateTime(now);
            sport.setId(null);
            sport.setUserId(userId);
            return daoSession.getSportDao().insert(sport);
        }
        return null;
    }

    public SportRecord findSportById(Long id) {
        return daoSession.getSportDao()
                .queryBuilder()
                .where(SportDao.Properties.id.eq(id))
                .build()
                .unique();
    }

    /**
     * Deduplicates on sport id plus deltaTimestamp: when a segment is already stored for that
     * pair, the new one is dropped and the stored one stays unchanged.
     */
    public void saveSportSegment(SportSegment segment) {
        SportSegment existing = findSportSegment(segment.getSportId(), segment.getDeltaTimestamp());
        if (existing == null) {
            long now = Calendar.getInstance().getTimeInMillis();
            segment.setUpdateTime(now);
            segment.setCreateTime(now);
            segment.setSportSegId(null);
            daoSession.getSportSegmentDao().insert(segment);
        }
    }

    /**
     * Matches the current user's rows on the bound device or on 'PHONE'. String.valueOf turns a
     * missing address into the text "null", so with no bound device only 'PHONE' rows can match.
     */
    public SportRecord findSportByTime(long startTime, long endTime) {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        SportRecord record = daoSession.getSportDao()
                .queryBuilder()
                .where(new WhereCondition.StringCondition(" user_id = ? and ( device_id= ? or device_id= 'PHONE')",
                        getCurrentUserId(), String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress())))
                .where(SportDao.Properties.startTime.eq(startTime))
                .where(SportDao.Properties.endTime.eq(endTime))
                .limit(1)
                .build()
                .unique();

        return record;
    }

    /**
     * Returns every record of one sport type on one date string, for the current user on the bound
     * device or 'PHONE'.
     */
    public List<SportRecord> findSportsByDateAndType(String date, int type) {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        List<SportRecord> record = daoSession.getSportDao()
                .queryBuilder()
                .where(new WhereCondition.StringCondition(" user_id = ? and ( device_id= ? or device_id= 'PHONE')",
                        getCurrentUserId(), String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress())))
                .where(SportDao.Properties.date.eq(date))
                .where(SportDao.Properties.sportType.eq(type))
                .build()
                .list();

        return record;
    }

    public SportSegment findSportSegment(long sportId, long deltaTime) {
        return daoSession.getSportSegmentDao()
                .queryBuilder()
                .where(SportSegmentDao.Properties.sportId.eq(sportId))
                .where(SportSegmentDao.Properties.deltaTimestamp.eq(deltaTime))
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Collects the newest record of each sport type 0 through 5 and then of type 18, in that
     * order, skipping types with no record. The list therefore holds at most seven records.
     */
    public List<SportRecord> findAllSportsOfEachType() {
        List<SportRecord> sports = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            SportRecord sport = findLastSportOfType(i);
            if (sport != null) {
                sports.add(sport);
                System.err.print("getLastSportWithAllType " + i + " : " + sport);
            }
        }
        SportRecord sport = findLastSportOfType(18);
        if (sport != null) {
            sports.add(sport);
            System.err.print("getLastSportWithAllType " + 18 + " : " + sport);
        }
        return sports;
    }

    /**
     * Picks the newest record by startTime; returns null when the type has no record.
     */
    public SportRecord findLastSportOfType(int sportType) {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        SportRecord record = daoSession.getSportDao()
                .queryBuilder()
                .where(new WhereCondition.StringCondition(" user_id = ? and ( device_id= ? or device_id= 'PHONE')",
                        getCurrentUserId(), String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress())))
                .where(SportDao.Properties.sportType.eq(sportType))
                .orderDesc(SportDao.Properties.startTime)
                .limit(1)
                .build()
                .unique();

        return record;
    }

    /**
     * Picks the newest phone record of the current user by createTime rather than startTime.
     */
    public SportRecord findLastPhoneSportOfType(int sportType) {
        String userId = getCurrentUserId();
        String deviceId = "PHONE";
        SportRecord record = daoSession.getSportDao()
                .queryBuilder()
                .where(SportDao.Properties.userId.eq(userId))
                .where(SportDao.Properties.deviceId.eq(deviceId))
                .where(SportDao.Properties.sportType.eq(sportType))
                .orderDesc(SportDao.Properties.createTime)
                .limit(1)
                .build()
                .unique();

        return record;
    }

    /**
     * SportType.ALL drops the type filter. Either way the result is the 20 newest records by
     * startTime whose year column is above 2017, for the current user on the bound device or
     * 'PHONE'.
     */
    public List<SportRecord> findSportsByType(SportType sportType) {
        List<SportRecord> sportRecord = null;
        if (sportType == SportType.ALL) {
            sportRecord = daoSession.getSportDao()
                    .queryBuilder()
                    .orderDesc(SportDao.Properties.startTime)
                    .where(new WhereCondition.StringCondition(" user_id = ? and ( device_id= ? or device_id= 'PHONE')",
                            getCurrentUserId(), String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress())))
                    .where(new WhereCondition.StringCondition("year > 2017"))
                    .limit(20)
                    .list();
        } else {
            sportRecord = daoSession.getSportDao()
                    .queryBuilder()
                    .where(SportDao.Properties.sportType.eq(sportType.value()))
                    .where(new WhereCondition.StringCondition(" user_id = ? and ( device_id= ? or device_id= 'PHONE')",
                            getCurrentUserId(), String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress())))
                    .where(new WhereCondition.StringCondition("year > 2017"))
                    .orderDesc(SportDao.Properties.startTime)
                    .limit(20)
                    .list();
        }

        return sportRecord;
    }


    /**
     * Runs the same query as findSportSegmentsById but takes a boxed id; segments come back in
     * deltaTimestamp order.
     */
    public List<SportSegment> findSportSegmentsByIdBoxed(Long sportId) {
        return daoSession.getSportSegmentDao()
                .queryBuilder()
                .where(SportSegmentDao.Properties.sportId.eq(sportId))
                .orderAsc(SportSegmentDao.Properties.deltaTimestamp)
                .build()
                .list();
    }

    /**
     * Returns the oldest record by createTime for the current user on the bound device or 'PHONE'.
     */
    public SportRecord findFirstSport() {
        SportRecord record = daoSession.getSportDao()
                .queryBuilder()
                .where(new WhereCondition.StringCondition(" user_id = ? and ( device_id= ? or device_id= 'PHONE')",
                        getCurrentUserId(), String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress())))
                .orderAsc(SportDao.Properties.createTime)
                .limit(1)
                .build()
                .unique();
        return record;
    }

    /**
     * Unlike most other sport lookups, this one leaves out 'PHONE' rows and matches the bound
     * device only.
     */
    public SportRecord findLatestSport() {
        SportRecord record = daoSession.getSportDao()
                .queryBuilder()
                .where(new WhereCondition.StringCondition(" user_id = ? and ( device_id= ?)",
                        getCurrentUserId(), String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress())))

                .orderDesc(SportDao.Properties.startTime)
                .limit(1)
                .build()
                .unique();
        return record;
    }

    /**
     * Counts every sport row of every user by loading all of them as entities.
     */
    public int countSports() {
        List<SportRecord> records = daoSession.getSportDao()
                .queryBuilder()
                .build()
                .list();
        return records.size();
    }

    /**
     * dateLimit is now in seconds plus 60 days of seconds (5,184,000). It is compared with
     * endTime, so that comparison treats endTime as epoch seconds, and records that end later are
     * left out. Results come newest start first.
     */
    public List<SportRecord> findSportsForUser(String userId) {
        long dateLimit = System.currentTimeMillis() / 1000 + 60 * 60 * 24 * 60;
        return daoSession.getSportDao()
                .queryBuilder()
                .orderDesc(SportDao.Properties.startTime)
                .where(SportDao.Properties.endTime.lt(dateLimit))
                .where(new WhereCondition.StringCondition(" user_id = ? and ( device_id= ? or device_id= 'PHONE')",
                        String.valueOf(userId), String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress())))
                .build()
                .list();
    }

    /**
     * deviceSource 0 selects the user's 'PHONE' records, and any other value selects the records
     * of the bound device. Results come newest start first.
     */
    public List<SportRecord> findSportsByDevice(int deviceSource) {
        String userId = DatabaseManager.getInstance().getCurrentUserId();
        String condition;
        Object[] values;
        if (deviceSource == 0) {
            condition = " user_id = ? and ( device_id= 'PHONE')";
            values = new Object[]{userId};
        } else {
            condition = " user_id = ? and ( device_id= ?)";
            values = new Object[]{userId, String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress())};
        }

        return daoSession.getSportDao()
                .queryBuilder()
                .orderDesc(SportDao.Properties.startTime)
                .where(new WhereCondition.StringCondition(condition, values))
                .build()
                .list();
    }

    /**
     * Builds an OR clause from the type numbers, concatenated into the SQL as ints: {1, 4} becomes
     * " (sport_type=1 or sport_type=4) ". A null or empty array returns null, not an empty list.
     */
    public List<SportRecord> findSportsByTypes(String userId, int[] sportTypes, String sportDate) {
        if (sportTypes != null && sportTypes.length > 0) {
            String whereCond = " (";
            for (int i = 0; i < sportTypes.length; i++) {
                if (i != (sportTypes.length - 1)) {
                    whereCond += "sport_type=" + sportTypes[i] + " or ";
                } else {
                    whereCond += "sport_type=" + sportTypes[i] + ") ";
                }
            }

            return daoSession.getSportDao()
                    .queryBuilder()
                    .orderDesc(SportDao.Properties.startTime)
                    .where(new WhereCondition.StringCondition(" user_id = ? and ( device_id= ? or device_id= 'PHONE')",
                            String.valueOf(userId), String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress())))
                    .where(SportDao.Properties.date.eq(sportDate))
                    .where(new WhereCondition.StringCondition(whereCond))
                    .build()
                    .list();
        }
        return null;
    }

    /**
     * Type 6 takes each date that DateUtils.getWeekDates returns for date and gathers the current
     * user's records on it, from any device and of any type. Other types use SQLite date
     * modifiers, where 'weekday 0' moves forward to the next Sunday or stays put on a Sunday. The
     * window therefore runs from the Sunday on or after date up to, but not including, the Sunday
     * a week later, and the query matches on window and sport type alone. Any exception is printed
     * and the records gathered so far are returned.
     */
    public List<SportRecord> findSportsInPeriod(int type, String date) {
        List<SportRecord> sports = new ArrayList<>();

        try {
            if (type == 6) {
                List<String> weekDates = DateUtils.getWeekDates(date);
                for (String d : weekDates) {
                    List<SportRecord> records = daoSession.getSportDao()
                            .queryBuilder()
                            .where(new WhereCondition.StringCondition("user_id=? and date  = ?",
                                    DatabaseManager.getInstance().getCurrentUserId(), String.valueOf(d)))
                            .build().list();
                    for (SportRecord record : records) {
                        sports.add(record);
                    }
                }
            } else {
                sports = daoSession.getSportDao()
                        .queryBuilder()
                        .where(new WhereCondition.StringCondition(" date<date(?,'start of day','+7 day','weekday 0') and date>=date(?,'start of day','+0 day','weekday 0') and sport_type = " + type,
                                String.valueOf(date), String.valueOf(date)))
                        .build().list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sports;
    }

    /**
     * Writes the goal over the stored row with the same id; a null goal is ignored.
     */
    public void updateGoal(SportGoal goal) {
        if (goal != null) {
            daoSession.getGoalDao().update(goal);
        }
    }

    /**
     * Returns true when the current user has at least one custom goal row (goal type 2), including
     * the marker row that insertDefaultGoal stores.
     */
    public boolean hasSportGoal() {
        String userId = getCurrentUserId();
        Cursor cursor = daoSession.getDatabase().rawQuery("select count(*) from " +
                        "ht_goal" +
                        " where " +
                        "user_id = ?" +
                        " and goal_type = 2"
                , new String[]{userId});
        int count = 0;

        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        if (count <= 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns the current user's newest default goal (goal type 1) by updateTime, or null.
     */
    public SportGoal findDefaultGoal() {
        String userId = getCurrentUserId();
        return daoSession.getGoalDao()
                .queryBuilder()
                .where(GoalDao.Properties.goalType.eq(1))
                .where(GoalDao.Properties.userId.eq(userId))
                .limit(1)
                .orderDesc(GoalDao.Properties.updateTime)
                .build()
                .unique();
    }

    /**
     * Builds an unsaved default goal of 8000 daily steps for the current user; saveGoal would
     * store it over any existing default goal.
     */
    public SportGoal createDefaultGoal() {
        SportGoal goal = new SportGoal();
        goal.setGoalType(1);
        goal.setUserId(getCurrentUserId());
        goal.setDayStep(8000);
        return goal;
    }

    /**
     * Returns the custom goals of the latest goal day at or before time. The list is empty when
     * there are none, or when the first goal of that day has sport type -1.
     */
    public List<SportGoal> getGoalsOfDay(long time) {

        List<SportGoal> results = DatabaseManager.getInstance().findGoalsOfLatestDay(time);

        // 运动类型为 -1 表示已关闭目标
        if (results != null && results.size() > 0) {
            if (results.get(0).getSportType() == -1) {
                return new ArrayList<>();
            }
        }
        return results;
    }

    /**
     * Returns the stored default goal's daily steps, or 8000 when none is stored. Unlike
     * findDefaultGoal, this query has no limit, and greenDAO's unique() throws when more than one
     * row matches. It therefore relies on saveGoal keeping a single default row.
     */
    public int getDailyStepGoal() {
        String userId = getCurrentUserId();

        SportGoal goal = daoSession.getGoalDao()
                .queryBuilder()
                .where(GoalDao.Properties.goalType.eq(1))
                .where(GoalDao.Properties.userId.eq(userId))
                .build()
                .unique();
        if (goal == null) {
            return 8000;
        } else {
            return goal.getDayStep();
        }
    }

    /**
     * Sums sport_time over records whose date string sorts after the date that
     * DateUtils.getDateDaysAgo(day) returns, so that day itself is left out. Rows of the bound
     * device and of 'PHONE' both count.
     */
    public int getTotalSportTime(int day) {
        String userId = getCurrentUserId();
        String deviceId = String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress());
        String dateDesc = DateUtils.getDateDaysAgo(day);
        Cursor cursor = daoSession.getDatabase().rawQuery("select sum(sport_time) as totalTime from " + "ht_sport" +
                        " where user_id = ? and (device_id = ? or device_id = 'PHONE') and date > ?",
                new String[]{userId, deviceId, dateDesc});

        int totalSport = 0;

        while (cursor.moveToNext()) {
            totalSport = cursor.getInt(0);
        }
        cursor.close();
        return totalSport;
    }

    /**
     * Totals every daily row of the current user on any device, under the keys active_time,
     * total_steps, total_calorie and total_distance. Steps and active time are read as ints,
     * calories and distance as doubles.
     */
    public HashMap getTotalSummary() {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        HashMap summary = new HashMap<String, Object>();

        Cursor cursor = daoSession.getDatabase().rawQuery("select sum(total_active_time),sum(total_steps),sum(total_calorie),sum(total_distance) from " +
                        "ht_daily" +
                        " where user_id = ? ",
                new String[]{userId});

        while (cursor.moveToNext()) {
            summary.put("active_time", cursor.getInt(0));
            summary.put("total_steps", cursor.getInt(1));
            summary.put("total_calorie", cursor.getDouble(2));
            summary.put("total_distance", cursor.getDouble(3));
        }
        cursor.close();
        if (summary.size() == 0) {
            summary.put("active_time", 0);
            summary.put("total_steps", 0);
            summary.put("total_calorie", 0);
            summary.put("total_distance", 0);
        }

        return summary;
    }

    /**
     * Works like getTotalSportTime but sums total_calorie, and reads the sum as an int, which
     * drops any fraction.
     */
    public int getTotalCalories(int day) {
        String userId = getCurrentUserId();
        String deviceId = String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress());
        String dateDesc = DateUtils.getDateDaysAgo(day);
        Cursor cursor = daoSession.getDatabase().rawQuery("select sum(total_calorie) as totalCal from " +
                        "ht_sport" +
                        " where user_id = ? and (device_id = ? or device_id = 'PHONE') and date > ?"
                , new String[]{userId, deviceId, dateDesc});

        int totalCalorie = 0;
        while (cursor.moveToNext()) {
            totalCalorie = cursor.getInt(0);
        }
        cursor.close();

        return totalCalorie;
    }


    /**
     * Counts the distinct sport dates after the cut-off date that getDateDaysAgo(day) returns, for
     * the bound device and 'PHONE'.
     */
    public int getAccumulativeDays(int day) {
        String userId = getCurrentUserId();
        String deviceId = String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress());
        String dateDesc = DateUtils.getDateDaysAgo(day);
        Cursor cursor = daoSession.getDatabase().rawQuery("select count(*) as accumulative from (select distinct date from " +
                        "ht_sport" +
                        " where user_id = ? and (device_id = ? or device_id = 'PHONE') and date > ?)"
                , new String[]{userId, deviceId, dateDesc});

        int days = 0;
        while (cursor.moveToNext()) {
            days = cursor.getInt(0);
        }
        cursor.close();
        return days;
    }

    /**
     * Finds the longest run of consecutive days with sport after the cut-off. The distinct dates
     * arrive sorted. Each date that DateUtils.isNextDay says follows the previous one extends the
     * run; any other date restarts it at 1. Dates D, D+1, D+2 and D+5 give runs of 3 and 1, so the
     * result is 3. No dates give 0, and an exception stops the scan with the best run found so
     * far.
     */
    public int getMaxContinuousDays(int day) {
        String userId = getCurrentUserId();
        String deviceId = String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress());
        String dateDesc = DateUtils.getDateDaysAgo(day);

        Cursor cursor = daoSession.getDatabase().rawQuery("select distinct date from " +
                        "ht_sport" +
                        " where user_id = ? and (device_id = ? or device_id = 'PHONE') and date > ?" +
                        " order by date"
                , new String[]{userId, deviceId, dateDesc});

        String preDay = null;
        int maxDays = 0;
        int currentDays = 0;
        try {
            while (cursor.moveToNext()) {
                if (preDay == null) {
                    preDay = cursor.getString(0);
                    currentDays = 1;
                    maxDays = 1;
                } else {
                    String currentDay = cursor.getString(0);
                    if (DateUtils.isNextDay(preDay, currentDay)) {
                        currentDays += 1;
                        if (maxDays < currentDays) {
                            maxDays = currentDays;
                        }
                    } else {
                        currentDays = 1;
                    }

                    preDay = currentDay;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return maxDays;
    }

    /**
     * Maps the statistic to one SQL aggregate over sport rows whose date lies between startDate
     * and endDate, both included. Rows must belong to the current user on the bound device or
     * 'PHONE', and to one sport type unless the type is SportType.ALL. The aggregate is returned
     * as a string. "0" is returned instead when the cursor is null, the aggregate is null because
     * no rows match, or the statistic has no mapping.
     */
    public Object queryStatistic(SportStatType statType, SportType sportType, String startDate, String endDate) {
        String userId = getCurrentUserId();
        String deviceId = String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress());
        String selectStatTypeSql = "0";
        switch (statType) {
            case MAX_ALTITUDE:
                selectStatTypeSql = "max(total_altitude)";
                break;
            case MAX_DISTANCE:
                selectStatTypeSql = "max(total_distance)";
                break;
            case TOTAL_DISTANCE:
                selectStatTypeSql = "sum(total_distance)";
                break;
            case MAX_PACE:
                selectStatTypeSql = "max(avg_pace)";
                break;
            case MAX_SPORT_TIME:
                selectStatTypeSql = "max(sport_time)";
                break;
            case MAX_STEPS:
                selectStatTypeSql = "max(total_steps)";
                break;
            case TOTAL_STEPS:
                selectStatTypeSql = "sum(total_steps)";
                break;
            case COUNT_SPORT:
                selectStatTypeSql = "count(*)";
                break;
            case TOTAL_ALTITUDE:
                selectStatTypeSql = "sum(total_altitude)";
                break;
            case TOTAL_CALORIE:
                selectStatTypeSql = "sum(total_calorie)";
                break;
            case TOTAL_SPORT_TIME:
                selectStatTypeSql = "sum(sport_time)";
                break;
            case ACTIVE_DAY:
                selectStatTypeSql = "count(distinct date)";
                break;
            case AVG_PACE:
                selectStatTypeSql = "avg(avg_pace)";
                break;
            case MIN_PACE:
                selectStatTypeSql = "min(avg_pace)";
                break;
            default:
                return "0";
        }
        String sql = "select " + selectStatTypeSql + " from " + "ht_sport" + " where user_id = ? and (device_id = ? or device_id = 'PHONE') and (date between ? and ?)" + (sportType == SportType.ALL ? "" : (" and sport_type = " + sportType.value()));
        // Zero paces are left out, so the minimum comes only from records that have a pace.
        if (statType == SportStatType.MIN_PACE) {
            sql += " and avg_pace != 0";
        }
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{userId, deviceId, startDate, endDate});
        String result = "0";
        if (cursor == null) {
            return "0";
        }
        while (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result == null ? "0" : result;
    }

    /**
     * Returns three values in order: the sum of total_calorie over the current user's daily rows
     * for the bound device, that sum divided by the number of distinct dates, and the largest
     * single daily total. With 3000 calories over three dates, the average is 1000.
     */
    public List<Float> getCalorieSummary() {
        List<Float> calories = new ArrayList<>();

        float totalCalories = 0.0f;
        float sportCalories = 0.0f;
        float avgCalories = 0.0f;
        float maxCalories = 0.0f;

        String userId = getCurrentUserId();
        String deviceId = String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress());

        // fetch daily calorie data and sum them up.
        Cursor cursor = daoSession.getDatabase().rawQuery("select sum(total_calorie) from " +
                        "ht_daily" +
                        " where user_id = ? and device_id = ?"
                , new String[]{userId, deviceId});

        while (cursor.moveToNext()) {
            totalCalories = cursor.getFloat(0);
        }
        cursor.close();

        // fetch total sport calories
        cursor = daoSession.getDatabase().rawQuery("select sum(total_calorie) from " +
                        "ht_sport" +
                        " where user_id = ? and (device_id = ? or device_id = 'PHONE')"
                , new String[]{userId, deviceId});

        while (cursor.moveToNext()) {
            sportCalories = cursor.getFloat(0);
        }
        cursor.close();

        calories.add(0, totalCalories);
        int days = 0;
        // fetch user days
        cursor = daoSession.getDatabase().rawQuery("select count(distinct date) from " +
                        "ht_daily" +
                        " where user_id = ? and device_id = ?"
                , new String[]{userId, deviceId});

        while (cursor.moveToNext()) {
            days = cursor.getInt(0);
        }
        cursor.close();

        // Zero or one date leaves the average equal to the sum; for zero this also avoids a float
        // division that would give infinity or NaN.
        if (days == 0 || days == 1) {
            avgCalories = totalCalories;
        } else {
            avgCalories = totalCalories / days;
        }

        calories.add(1, avgCalories);

        cursor = daoSession.getDatabase().rawQuery("select max(total_calorie) from " +
                        "ht_daily" +
                        " where user_id = ? and device_id = ?"
                , new String[]{userId, deviceId});

        if (cursor.moveToFirst()) {
            maxCalories = cursor.getFloat(0);
        }

        while (cursor.moveToNext()) {
            maxCalories = cursor.getFloat(0);
        }
        cursor.close();

        calories.add(2, maxCalories);
        return calories;
    }

    /**
     * Returns true when the current user has any heart rate row, manual or not, for the bound
     * device.
     */
    public boolean hasHeartRateData() {
        String userId = getCurrentUserId();
        String deviceId = String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress());
        Cursor cursor = daoSession.getDatabase().rawQuery("select count(*) from " +
                        "ht_heart_rate" +
                        " where user_id = ? and device_id = ?"
                , new String[]{userId, deviceId});
        int count = 0;

        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        if (count <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public void setMetricUnit(boolean metric) {
        UserProfile user = daoSession.getUserDao().queryBuilder()
                .where(UserDao.Properties.userId.eq(getCurrentUserId()))
                .limit(1)
                .build().unique();
        if (user != null) {
            user.setMetric(!metric);
            daoSession.getUserDao().insertOrReplace(user);
        }
    }

    /**
     * Returns the segments of one sport record in deltaTimestamp order.
     */
    public List<SportSegment> findSportSegmentsById(long sportId) {
        return daoSession.getSportSegmentDao().queryBuilder()
                .where(SportSegmentDao.Properties.sportId.eq(sportId))
                .orderAsc(SportSegmentDao.Properties.deltaTimestamp)
                .build()
                .list();
    }

    /**
     * Narrows the goals of the latest goal day at or before date down to one sport type; the list
     * is empty when none match.
     */
    public List<SportGoal> findGoalsByType(int sportType, long date) {
        List<SportGoal> ret = new ArrayList<>();
        List<SportGoal> goals = findGoalsOfLatestDay(date);

        if (goals != null && goals.size() > 0) {
            for (SportGoal g : goals) {
                if (g.getSportType() == sportType) {
                    ret.add(g);
                }
            }
        }
        return ret;
    }

    // 删除当天的运动目标，再重新插入列表中的目标
    public void replaceGoals(List<SportGoal> goals) {
        deleteTodayGoals();

        // Each goal gets a null id and the current times before it is inserted. It is therefore
        // stored as a new row dated today, even if it came from an earlier day. The caller's
        // objects are modified in place.
        for (int i = 0; i < goals.size(); i++) {
            SportGoal goal = goals.get(i);
            goal.setGoalId(null);
            goal.setCreateTime(System.currentTimeMillis());
            goal.setUpdateTime(System.currentTimeMillis());
            daoSession.getGoalDao().insert(goal);
        }
    }

    /**
     * With no goal set yet, or only the closed marker (sport type -1), the new goal starts the set.
     * Otherwise the goal replaces any goal of the same sport type.
     */
    public void setGoal(SportGoal todayGoal) {
        // The latest goal day may be earlier than today. In that case its goals are copied into
        // today's set by replaceGoals, along with the new goal.
        List<SportGoal> currentGoals = findGoalsOfLatestDay(System.currentTimeMillis());

        if (currentGoals != null) {
            if (currentGoals.size() == 0 || currentGoals.get(0).getSportType() == -1) {
                currentGoals.clear();
                currentGoals.add(todayGoal);
                replaceGoals(currentGoals);
            } else {
                // Walks backwards so that removing an element does not shift the ones still to be
                // checked.
                for (int i = currentGoals.size() - 1; i >= 0; i--) {
                    SportGoal goal = currentGoals.get(i);
                    if (todayGoal.getSportType() == goal.getSportType()) {
                        currentGoals.remove(goal);
                    }
                }

                currentGoals.add(todayGoal);

                replaceGoals(currentGoals);
            }
        }
    }

    // 取一条创建时间不晚于 date 的自定义目标，返回与它同一天创建的全部自定义目标
    public List<SportGoal> findGoalsOfLatestDay(long date) {
        List<SportGoal> ret;
        Query<SportGoal> query = daoSession.getGoalDao().queryBuilder()
                .where(GoalDao.Properties.userId.eq(getCurrentUserId()))
                .where(GoalDao.Properties.goalType.eq(2))
                .where(GoalDao.Properties.createTime.le(date))
                .orderDesc(GoalDao.Properties.createTime)
                .limit(1)
                .build();
        if (query.list().size() > 0) {
            SportGoal latestGoal = query.list().get(0);
            // The bounds count whole days since the epoch in milliseconds, so they are UTC days. A
            // createTime of 90,000,000 gives 86,400,000 to 172,800,000, and ge and le include both
            // ends.
            long beginTs = (latestGoal.getCreateTime() / 86400000) * 86400000;
            long endTs = ((latestGoal.getCreateTime() / 86400000) + 1) * 86400000;
            ret = daoSession.getGoalDao().queryBuilder()
                    .where(GoalDao.Properties.userId.eq(getCurrentUserId()))
                    .where(GoalDao.Properties.goalType.eq(2))
                    .where(GoalDao.Properties.createTime.ge(beginTs))
                    .where(GoalDao.Properties.createTime.le(endTs))
                    .orderDesc(GoalDao.Properties.createTime)
                    .build()
                    .list();
        } else {
            // When no goal exists at or before date, the first query's empty result is returned.
            ret = query.list();
        }

        return ret;
    }

    /**
     * Returns every goal of one goal type for the current user, newest update first.
     */
    public List<SportGoal> findGoalsOfType(int goalType) {
        List<SportGoal> ret = new ArrayList<>();

        ret = daoSession.getGoalDao()
                .queryBuilder()
                .where(GoalDao.Properties.goalType.eq(goalType))
                .where(GoalDao.Properties.userId.eq(getCurrentUserId()))
                .orderDesc(GoalDao.Properties.updateTime)
                .build()
                .list();

        return ret;
    }

    /**
     * Drops the goal with goalId from the latest goal day's set. If nothing is left, today's
     * custom goals are deleted and the marker with sport type -1 is stored. Otherwise the
     * remaining goals are rewritten as today's set through replaceGoals, which happens even when
     * the id was not in the set.
     */
    public void removeGoal(long goalId) {
        List<SportGoal> currentGoals = findGoalsOfLatestDay(System.currentTimeMillis());

        for (int i = currentGoals.size() - 1; i >= 0; i--) {
            SportGoal goal = currentGoals.get(i);
            if (goal.getGoalId() == goalId) {
                currentGoals.remove(i);
            }
        }

        if (currentGoals.size() == 0) {
            deleteTodayGoals();
            insertDefaultGoal();
        } else {
            replaceGoals(currentGoals);
        }
    }

    /**
     * Stores the marker built by buildDefaultGoal. Its goalId is null, so insertOrReplace adds a
     * new row.
     */
    public void insertDefaultGoal() {
        SportGoal noMoreGoal = buildDefaultGoal();
        daoSession.getGoalDao().insertOrReplace(noMoreGoal);
    }

    /**
     * Builds a goal of type 2 with sport type -1 for the current user, created now; getGoalsOfDay
     * and setGoal check for this sport type.
     */
    private SportGoal buildDefaultGoal() {
        SportGoal noMoreGoal = new SportGoal();
        noMoreGoal.setSportType(-1);
        noMoreGoal.setUserId(getCurrentUserId());
        noMoreGoal.setUpdateTime(System.currentTimeMillis());
        noMoreGoal.setCreateTime(System.currentTimeMillis());
        noMoreGoal.setGoalType(2);

        return noMoreGoal;
    }

    /**
     * Deletes the current user's custom goals updated at or after the start of today. That start
     * comes from formatting now as yyyy-MM-dd and parsing it back with DateUtils.toMillis. Any
     * exception is swallowed, which leaves in place whatever had been deleted before it.
     */
    public void deleteTodayGoals() {
        try {

            long todayBegin = DateUtils.toMillis(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
            List<SportGoal> todayGoals = daoSession.getGoalDao().queryBuilder()
                    .where(GoalDao.Properties.goalType.eq(2))
                    .where(GoalDao.Properties.userId.eq(getCurrentUserId()))
                    .where(GoalDao.Properties.updateTime.ge(todayBegin))
                    .build().list();
            // 当天的记录均删除
            for (SportGoal g : todayGoals) {
                daoSession.getGoalDao().delete(g);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes every custom goal (type 2) of the current user, one entity at a time; exceptions are
     * swallowed.
     */
    public void deleteAllCustomGoals() {
        try {
            List<SportGoal> goals = daoSession.getGoalDao().queryBuilder()
                    .where(GoalDao.Properties.goalType.eq(2))
                    .where(GoalDao.Properties.userId.eq(getCurrentUserId()))
                    .build().list();

            for (SportGoal g : goals) {
                daoSession.getGoalDao().delete(g);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns the id saved under USER_ID_KEY, or the default user id when that value is blank.
     * Nearly every query in this class limits rows by it.
     */
    public String getCurrentUserId() {
        String id = PrefsStore.getString(HitFitApplication.getInstance(), PrefKeys.USER_ID_KEY, "");
        if (CommonUtils.isBlank(id)) {
            return PrefKeys.DEFAULT_USER_ID;
        } else {
            return id;
        }
    }

    /**
     * Returns the distinct sport dates of the current user on the bound device or 'PHONE', for one
     * type unless the type is SportType.ALL. Only rows whose year column is above 2017 count. The
     * query has no ORDER BY, so the order is whatever SQLite returns.
     */
    public List<String> findSportDates(SportType type) {
        String userId = getCurrentUserId();
        String deviceId = String.valueOf(BoundDeviceManager.getInstance().getDeviceAddress());

        List<String> dates = new ArrayList<>();
        String sql = "select distinct date from " + "ht_sport" +
                " where user_id = ? and (device_id = ? or device_id = 'PHONE')" + (type == SportType.ALL ? "" : (" and sport_type = " + type.value())) +
                " and year > 2017";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql,
                new String[]{userId, deviceId});

        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }
        cursor.close();
        return dates;
    }

    /**
     * Returns the track of one sport record, or null.
     */
    public Track findTrackById(long sportId) {
        return daoSession.getTrackDao()
                .queryBuilder()
                .where(TrackDao.Properties.sportId.eq(sportId))
                .limit(1)
                .build()
                .unique();
    }

    /**
     * insertOrReplace overwrites a stored track that has the same key.
     */
    public void saveTrack(Track track) {
        daoSession.getTrackDao().insertOrReplace(track);
    }

    /**
     * Returns every track of every user.
     */
    public List<Track> findAllTracks() {
        return daoSession.getTrackDao().queryBuilder().build().list();
    }

    /**
     * Blood readings are stored as Device entities; a reading whose key is already stored
     * overwrites that row.
     */
    public void saveBlood(Device blood) {
        daoSession.getBloodDao().insertOrReplace(blood);
    }

    /**
     * Returns the newest type 1 reading, by timestamp, of the current user on the bound device.
     */
    public Device findLatestBloodType1() {
        return daoSession.getBloodDao()
                .queryBuilder()
                .where(BloodDao.Properties.userId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.deviceId.eq(BoundDeviceManager.getInstance().getDeviceAddress()))
                .where(BloodDao.Properties.type.eq(1))
                .orderDesc(BloodDao.Properties.timestamp)
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Returns type 1 readings with timestamp from startTime to endTime, both included, newest
     * first.
     */
    public List<Device> findBloodType1Between(long startTime, long endTime) {
        return daoSession.getBloodDao()
                .queryBuilder()
                .where(BloodDao.Properties.userId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.deviceId.eq(BoundDeviceManager.getInstance().getDeviceAddress()))
                .where(BloodDao.Properties.timestamp.le(endTime))
                .where(BloodDao.Properties.timestamp.ge(startTime))
                .where(BloodDao.Properties.type.eq(1))
                .orderDesc(BloodDao.Properties.timestamp)
                .build()
                .list();
    }

    /**
     * Returns type 2 readings with timestamp from startTime to endTime, both included, newest
     * first.
     */
    public List<Device> findBloodType2Between(long startTime, long endTime) {
        return daoSession.getBloodDao()
                .queryBuilder()
                .where(BloodDao.Properties.userId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.deviceId.eq(BoundDeviceManager.getInstance().getDeviceAddress()))
                .where(BloodDao.Properties.timestamp.le(endTime))
                .where(BloodDao.Properties.timestamp.ge(startTime))
                .where(BloodDao.Properties.type.eq(2))
                .orderDesc(BloodDao.Properties.timestamp)
                .build()
                .list();
    }

    /**
     * Returns the newest type 2 reading, by timestamp, of the current user on the bound device.
     */
    public Device findLatestBloodType2() {
        return daoSession.getBloodDao()
                .queryBuilder()
                .where(BloodDao.Properties.userId.eq(getCurrentUserId()))
                .where(BloodDao.Properties.deviceId.eq(BoundDeviceManager.getInstance().getDeviceAddress()))
                .where(BloodDao.Properties.type.eq(2))
                .orderDesc(BloodDao.Properties.timestamp)
                .limit(1)
                .build()
                .unique();
    }

    /**
     * Writes the alarm, replacing a stored alarm that has the same key.
     */
    public void saveAlarm(Alarm2 alarm) {
        daoSession.getAlarmDao().insertOrReplace(alarm);
    }

    /**
     * Returns the current user's type 0 alarms on the bound device, earliest reminder first.
     * Before returning, it switches off and saves each alarm whose repeat string is seven zeros,
     * that is on, and that isAlarmDue reports as passed. The returned list holds those same
     * updated objects.
     */
    public List<Alarm2> getEnabledAlarms() {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        List<Alarm2> ret = daoSession.getAlarmDao()
                .queryBuilder()
                .where(AlarmDao.Properties.userId.eq(userId))
                .where(AlarmDao.Properties.deviceId.eq(deviceId))
                .where(AlarmDao.Properties.alarmType.eq(0))
                .orderAsc(AlarmDao.Properties.reminderTime)
                .build()
                .list();

        if (ret.size() > 0) {
            for (int i = 0; i < ret.size(); i++) {
                if (ret.get(i).getRepeat().equals("0000000")) {
                    if (ret.get(i).getStatus() && isAlarmDue(ret.get(i))) {
                        Alarm2 alarm = ret.get(i);
                        alarm.setStatus(false);
                        saveAlarm(alarm);
                    }
                }
            }
        }

        return ret;
    }

    /**
     * reminderTime is in seconds since midnight, and the current time and last edit time are
     * converted the same way, to the minute. If an 08:00 alarm was edited at 10:00, editSeconds
     * 36000 exceeds 28800, so it counts as passed only once now reaches the edit time minus two
     * hours plus one day, the next 08:00. If it was edited at 07:00, it counts as passed as soon
     * as the time of day is past 08:00.
     */
    private boolean isAlarmDue(Alarm2 alarm) {
        long alarmSeconds = alarm.getReminderTime();
        Calendar calendar = Calendar.getInstance();
        long nowSeconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60;

        calendar.setTimeInMillis(alarm.getUpdateTime());
        long editSeconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60;

        if (editSeconds > alarmSeconds) {
            // 如果最后修改时间在闹钟时间之后，还没有开启，就要到明天才开启。
            return System.currentTimeMillis() >= (alarm.getUpdateTime() - (editSeconds - alarmSeconds) * 1000 +
                    86400000L);
        } else {
            // 如果最后修改时间在闹钟时间之前，如果已经过了闹钟时间，就关闭闹钟。
            return nowSeconds > alarmSeconds;
        }
    }

    /**
     * Returns the type 1 alarms of the current user on the bound device, latest reminder first.
     */
    public List<Alarm2> findInactiveAlarms() {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        return daoSession.getAlarmDao()
                .queryBuilder()
                .where(AlarmDao.Properties.userId.eq(userId))
                .where(AlarmDao.Properties.deviceId.eq(deviceId))
                .where(AlarmDao.Properties.alarmType.eq(1))
                .orderDesc(AlarmDao.Properties.reminderTime)
                .build()
                .list();
    }

    /** The phone alarms (alarmType 2) of the current user, by time of day. */
    public List<Alarm2> findPhoneAlarms() {
        // There is no device filter, so these alarms come back whichever device is bound.
        return daoSession.getAlarmDao()
                .queryBuilder()
                .where(AlarmDao.Properties.userId.eq(getCurrentUserId()))
                .where(AlarmDao.Properties.alarmType.eq(2))
                .orderAsc(AlarmDao.Properties.reminderTime)
                .build()
                .list();
    }

    /**
     * Deletes by primary key; an unknown id deletes nothing.
     */
    public void deleteAlarm(long alarmId) {
        daoSession.getAlarmDao().deleteByKey(alarmId);
    }

    /**
     * Returns segments of any sport and any user whose deltaTimestamp lies in the range, both ends
     * included, and that have at least 30 steps, in time order.
     */
    public List<SportSegment> findSportSegmentsBetween(long startTime, long endTime) {
        return daoSession.getSportSegmentDao()
                .queryBuilder()
                .where(SportSegmentDao.Properties.deltaTimestamp.ge(startTime))
                .where(SportSegmentDao.Properties.deltaTimestamp.le(endTime))
                .where(SportSegmentDao.Properties.steps.ge(30))
                .orderAsc(SportSegmentDao.Properties.deltaTimestamp)
                .build().list();
    }


    /**
     * Sums the segments of one day row, whose id is given as text. Calories are read as a float
     * and the other three sums as ints, each stored under a PrefKeys total key.
     */
    public HashMap getDailySegmentSummary(String id) {
        HashMap summary = new HashMap<String, Object>();

        Cursor cursor = daoSession.getDatabase().rawQuery("select sum(active_time),sum(steps_count),sum(calorie_count),sum(distance_count) from " +
                        "ht_daily_segment" +
                        " where daily_id = ? ",
                new String[]{id});

        while (cursor.moveToNext()) {
            summary.put(PrefKeys.TOTAL_ACTIVE_TIME, cursor.getInt(0));
            summary.put(PrefKeys.TOTAL_STEPS, cursor.getInt(1));
            summary.put(PrefKeys.TOTAL_CALORIE, cursor.getFloat(2));
            summary.put(PrefKeys.TOTAL_DISTANCE, cursor.getInt(3));
        }
        cursor.close();
        if (summary.size() == 0) {
            summary.put(PrefKeys.TOTAL_ACTIVE_TIME, 0);
            summary.put(PrefKeys.TOTAL_STEPS, 0);
            summary.put(PrefKeys.TOTAL_CALORIE, 0);
            summary.put(PrefKeys.TOTAL_DISTANCE, 0);
        }

        return summary;
    }


    /**
     * Removes today's records of the current user on the bound device: the day row and its
     * segments, the sport records with their segments, the heart rates, and the sleep row with its
     * segments. Phone sport records are kept because findSportsByDateOnly matches the bound device
     * only. Each parent can be deleted before its children because the child lookups use ids
     * already read from the parent.
     */
    public void deleteTodayData() {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        DailySteps dailySteps = findDailySteps(DateUtils.getToday());
        if (dailySteps != null) {
            daoSession.getDailyStepsDao().delete(dailySteps);
            List<DailyStepsSegment> dailyStepsSegments = findDailyStepsSegments(dailySteps.getId());
            for (DailyStepsSegment dailyStepsSegment : dailyStepsSegments) {
                daoSession.getDailyStepsSegmentDao().delete(dailyStepsSegment);
            }
        }
        List<SportRecord> sports = findSportsByDateOnly(DateUtils.getToday());
        for (SportRecord sport : sports) {
            daoSession.getSportDao().delete(sport);
            List<SportSegment> sportSegments = findSportSegmentsByIdBoxed(sport.getId());
            for (SportSegment segment : sportSegments) {
                daoSession.getDatabase().execSQL("delete from " + "ht_sport_segment" +
                        " where sport_seg_id=?", new Object[]{segment.getSportSegId()});
            }
        }

        List<HeartRateRecord> heartRateRecords = findHeartRatesOfDay(DateUtils.getToday());
        for (HeartRateRecord heartRateRecord : heartRateRecords) {
            Log.v("DB_TEST", "HeartRate:" + heartRateRecord);
            daoSession.getDatabase().execSQL("delete from " + "ht_heart_rate" +
                    " where device_id=? and " +
                    "user_id=? and  date=?",
                    new Object[]{heartRateRecord.getDeviceId(), getCurrentUserId(), heartRateRecord.getDate()});
        }

        SleepRecord sleepRecord = findSleepByDate(DateUtils.getToday());
        if (sleepRecord != null) {
            daoSession.getSleepDao().delete(sleepRecord);
            List<SleepSegment> sleepSegments = findSleepSegments(sleepRecord.getSleepId());
            for (SleepSegment sleepSegment : sleepSegments) {
                daoSession.getSleepSegmentDao().delete(sleepSegment);
            }
        }

    }

    /**
     * Compares the date column as text between the day followed by " 00:00:00" and the day
     * followed by " 59:59:59", so any time text on that day sorts inside the range. Results come
     * in time order.
     */
    public List<HeartRateRecord> findHeartRatesOfDay(String date) {
        String begin = date + " 00:00:00";
        String end = date + " 59:59:59";
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        return daoSession.getHeartRateDao()
                .queryBuilder()
                .where(HeartRateDao.Properties.userId.eq(userId))
                .where(HeartRateDao.Properties.deviceId.eq(deviceId))
                .where(HeartRateDao.Properties.date.ge(begin))
                .where(HeartRateDao.Properties.date.le(end))
                .orderAsc(HeartRateDao.Properties.time)
                .build()
                .list();
    }

    /**
     * Returns sport records on one date for the current user and bound device only, without
     * 'PHONE' rows.
     */
    public List<SportRecord> findSportsByDateOnly(String date) {
        String userId = getCurrentUserId();
        String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
        return daoSession.getSportDao()
                .queryBuilder()
                .where(SportDao.Properties.userId.eq(userId))
                .where(SportDao.Properties.deviceId.eq(deviceId))
                .where(SportDao.Properties.date.eq(date))
                .build()
                .list();
    }

    /**
     * The current user's own records, as table and condition: steps and their segments, sleep,
     * heart rate, blood values, sport records with their segments and tracks, weekly goals (goal
     * type 2). Children come before their parents, whose ids the conditions select.
     */
    private static final String[][] USER_RECORDS = {
            {"ht_daily_segment", "daily_id in (select _id from ht_daily where user_id=?)"},
            {"ht_daily", "user_id=?"},
            {"ht_sleep_segment", "sleep_id in (select sleep_id from ht_sleep where user_id=?)"},
            {"ht_sleep", "user_id=?"},
            {"ht_heart_rate", "user_id=?"},
            {"ht_blood", "user_id=?"},
            {"ht_sport_segment", "sport_id in (select _id from ht_sport where user_id=?)"},
            {"ht_track", "sport_id in (select _id from ht_sport where user_id=?)"},
            {"ht_sport", "user_id=?"},
            {"ht_goal", "user_id=? and goal_type=?", "2"},
    };

    /**
     * Builds the bind arguments for one entry: the user id, plus the entry's third element when it
     * has one. The goal entry therefore yields {user id, "2"} for its two placeholders.
     */
    private String[] userRecordArgs(String[] records) {
        return records.length > 2 ? new String[]{getCurrentUserId(), records[2]}
                : new String[]{getCurrentUserId()};
    }

    /**
     * Deletes the current user's records; the account, its profile and the bound device stay.
     */
    public void deleteUserRecords() {
        // Each entry runs as its own statement and none of them are wrapped in a transaction, so a
        // failure midway leaves the earlier tables already emptied. Goals of other types, such as
        // the default step goal of type 1, remain.
        for (String[] records : USER_RECORDS) {
            daoSession.getDatabase().execSQL("delete from " + records[0] + " where " + records[1],
                    userRecordArgs(records));
        }
        // the sessions' caches would otherwise hand back a deleted row under a reused id
        for (AbstractDao<?, ?> dao : daoSession.getAllDaos()) {
            dao.detachAll();
        }
    }

    /**
     * Writes the current user's records as CSV: for each table its name, its column names, then
     * one line a record, each value quoted.
     */
    public void exportUserRecords(Writer out) throws IOException {
        // The caller owns the writer; this method neither flushes nor closes it. Column names are
        // joined unquoted. Each value is quoted with inner quotes doubled, so a"b becomes "a""b",
        // and a null becomes an empty field.
        for (String[] records : USER_RECORDS) {
            Cursor cursor = daoSession.getDatabase().rawQuery("select * from " + records[0] + " where "
                    + records[1], userRecordArgs(records));
            try {
                out.write(records[0] + "\n" + TextUtils.join(",", cursor.getColumnNames()) + "\n");
                while (cursor.moveToNext()) {
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String value = cursor.getString(i);
                        out.write((i > 0 ? "," : "") + (value == null ? "" : "\"" + value.replace("\"", "\"\"") + "\""));
                    }
                    out.write("\n");
                }
            } finally {
                // Closing in finally releases the cursor even when a write throws and the
                // IOException propagates.
                cursor.close();
            }
        }
    }
}
