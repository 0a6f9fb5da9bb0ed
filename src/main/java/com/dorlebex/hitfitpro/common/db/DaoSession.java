/*
 * Holds one DAO per table of the schema, all sharing one database and an identity scope type
 * chosen when the session is built. The constructor copies each DaoConfig from the master's map,
 * gives each copy its own identity scope, and builds the DAO on that copy. It then registers the
 * DAO against an entity class so the base session's generic entity methods can find it. Because
 * configs are cloned, two sessions from the same DaoMaster keep separate entity caches, and
 * clearAllIdentityScopes empties only this session's caches.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.model.Achieve;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.model.Medal;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.SleepSegment;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.model.Track;
import com.dorlebex.hitfitpro.common.model.UserProfile;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs; each carries the identity scope that
     * clearAllIdentityScopes later empties.
     */
    private final DaoConfig achieveConfig;
    private final DaoConfig alarmConfig;
    private final DaoConfig bloodConfig;
    private final DaoConfig dailyStepsConfig;
    private final DaoConfig dailyStepsSegmentConfig;
    private final DaoConfig deviceConfig;
    private final DaoConfig goalConfig;
    private final DaoConfig heartRateConfig;
    private final DaoConfig medalConfig;
    private final DaoConfig sleepConfig;
    private final DaoConfig sleepSegmentConfig;
    private final DaoConfig sportConfig;
    private final DaoConfig sportSegmentConfig;
    private final DaoConfig trackConfig;
    private final DaoConfig userConfig;

    /**
     * Each DAO is built once in the constructor and returned unchanged by its getter, so every
     * caller shares the same DAO instance and its cache.
     */
    private final AchieveDao achieveDao;
    private final AlarmDao alarmDao;
    private final BloodDao bloodDao;
    private final DailyStepsDao dailyStepsDao;
    private final DailyStepsSegmentDao dailyStepsSegmentDao;
    private final DeviceDao deviceDao;
    private final GoalDao goalDao;
    private final HeartRateDao heartRateDao;
    private final MedalDao medalDao;
    private final SleepDao sleepDao;
    private final SleepSegmentDao sleepSegmentDao;
    private final SportDao sportDao;
    private final SportSegmentDao sportSegmentDao;
    private final TrackDao trackDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps this database for its transaction helpers.
        super(db);

        // The clone is needed because the master's config is shared by every session it creates;
        // setting up the scope on the original would make sessions share one cache. If AchieveDao
        // was never registered in DaoMaster, get returns null and clone throws a
        // NullPointerException.
        achieveConfig = daoConfigMap.get(AchieveDao.class).clone();
        // IdentityScopeType.None keeps no cache; Session caches entities by key for as long as
        // this session lives.
        achieveConfig.initIdentityScope(type);

        alarmConfig = daoConfigMap.get(AlarmDao.class).clone();
        alarmConfig.initIdentityScope(type);

        bloodConfig = daoConfigMap.get(BloodDao.class).clone();
        bloodConfig.initIdentityScope(type);

        dailyStepsConfig = daoConfigMap.get(DailyStepsDao.class).clone();
        dailyStepsConfig.initIdentityScope(type);

        dailyStepsSegmentConfig = daoConfigMap.get(DailyStepsSegmentDao.class).clone();
        dailyStepsSegmentConfig.initIdentityScope(type);

        deviceConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceConfig.initIdentityScope(type);

        goalConfig = daoConfigMap.get(GoalDao.class).clone();
        goalConfig.initIdentityScope(type);

        heartRateConfig = daoConfigMap.get(HeartRateDao.class).clone();
        heartRateConfig.initIdentityScope(type);

        medalConfig = daoConfigMap.get(MedalDao.class).clone();
        medalConfig.initIdentityScope(type);

        sleepConfig = daoConfigMap.get(SleepDao.class).clone();
        sleepConfig.initIdentityScope(type);

        sleepSegmentConfig = daoConfigMap.get(SleepSegmentDao.class).clone();
        sleepSegmentConfig.initIdentityScope(type);

        sportConfig = daoConfigMap.get(SportDao.class).clone();
        sportConfig.initIdentityScope(type);

        sportSegmentConfig = daoConfigMap.get(SportSegmentDao.class).clone();
        sportSegmentConfig.initIdentityScope(type);

        trackConfig = daoConfigMap.get(TrackDao.class).clone();
        trackConfig.initIdentityScope(type);

        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope, because each DAO takes its
        // config's identity scope when it is constructed.
        achieveDao = new AchieveDao(achieveConfig, this);
        alarmDao = new AlarmDao(alarmConfig, this);
        bloodDao = new BloodDao(bloodConfig, this);
        dailyStepsDao = new DailyStepsDao(dailyStepsConfig, this);
        dailyStepsSegmentDao = new DailyStepsSegmentDao(dailyStepsSegmentConfig, this);
        deviceDao = new DeviceDao(deviceConfig, this);
        goalDao = new GoalDao(goalConfig, this);
        heartRateDao = new HeartRateDao(heartRateConfig, this);
        medalDao = new MedalDao(medalConfig, this);
        sleepDao = new SleepDao(sleepConfig, this);
        sleepSegmentDao = new SleepSegmentDao(sleepSegmentConfig, this);
        sportDao = new SportDao(sportConfig, this);
        sportSegmentDao = new SportSegmentDao(sportSegmentConfig, this);
        trackDao = new TrackDao(trackConfig, this);
        userDao = new UserDao(userConfig, this);

        // The base session looks up this mapping by the entity's class in its generic insert,
        // update, delete and load methods, so an entity class that is not registered here cannot
        // go through those methods.
        registerDao(Achieve.class, achieveDao);
        registerDao(Alarm2.class, alarmDao);
        registerDao(Device.class, bloodDao);
        registerDao(DailySteps.class, dailyStepsDao);
        registerDao(DailyStepsSegment.class, dailyStepsSegmentDao);
        registerDao(Activity2.class, deviceDao);
        registerDao(SportGoal.class, goalDao);
        registerDao(HeartRateRecord.class, heartRateDao);
        registerDao(Medal.class, medalDao);
        registerDao(SleepRecord.class, sleepDao);
        registerDao(SleepSegment.class, sleepSegmentDao);
        registerDao(SportRecord.class, sportDao);
        registerDao(SportSegment.class, sportSegmentDao);
        registerDao(Track.class, trackDao);
        registerDao(UserProfile.class, userDao);
    }
    
    /**
     * Empties the entity caches so later loads read fresh rows from the database. Objects already
     * handed out keep their state but are no longer returned by later loads.
     */
    public void clearAllIdentityScopes() {
        achieveConfig.clearIdentityScope();
        alarmConfig.clearIdentityScope();
        bloodConfig.clearIdentityScope();
        dailyStepsConfig.clearIdentityScope();
        dailyStepsSegmentConfig.clearIdentityScope();
        deviceConfig.clearIdentityScope();
        goalConfig.clearIdentityScope();
        heartRateConfig.clearIdentityScope();
        medalConfig.clearIdentityScope();
        sleepConfig.clearIdentityScope();
        sleepSegmentConfig.clearIdentityScope();
        sportConfig.clearIdentityScope();
        sportSegmentConfig.clearIdentityScope();
        trackConfig.clearIdentityScope();
        userConfig.clearIdentityScope();
    }

    /**
     * The returned DAO stays tied to this session's identity scope and database.
     */
    public AlarmDao getAlarmDao() {
        return alarmDao;
    }

    public BloodDao getBloodDao() {
        return bloodDao;
    }

    public DailyStepsDao getDailyStepsDao() {
        return dailyStepsDao;
    }

    public DailyStepsSegmentDao getDailyStepsSegmentDao() {
        return dailyStepsSegmentDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public GoalDao getGoalDao() {
        return goalDao;
    }

    public HeartRateDao getHeartRateDao() {
        return heartRateDao;
    }

    public SleepDao getSleepDao() {
        return sleepDao;
    }

    public SleepSegmentDao getSleepSegmentDao() {
        return sleepSegmentDao;
    }

    public SportDao getSportDao() {
        return sportDao;
    }

    public SportSegmentDao getSportSegmentDao() {
        return sportSegmentDao;
    }

    public TrackDao getTrackDao() {
        return trackDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
