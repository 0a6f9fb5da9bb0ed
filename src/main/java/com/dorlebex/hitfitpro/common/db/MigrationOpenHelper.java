/*
 * Extends the generated open helper with upgrade handling. When Android reports an older stored
 * schema version, the work goes to an external migration helper. That helper receives the DAO
 * classes whose tables it migrates and a listener it calls back to drop and recreate tables
 * through DaoMaster.
 */
package com.dorlebex.hitfitpro.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class MigrationOpenHelper extends DaoMaster.OpenHelper {

    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Migrates the listed tables, recreating all tables through DaoMaster
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database database, boolean ifExists) {
                // Both callbacks pass true whatever flag they receive, so creation skips tables
                // already present and dropping tolerates absent ones.
                DaoMaster.createAllTables(database,true);
            }
            @Override
            public void onDropAllTables(Database database, boolean ifExists) {
                DaoMaster.dropAllTables(database,true);
            }

        }, AchieveDao.class, MedalDao.class, TrackDao.class, AlarmDao.class, BloodDao.class, DailyStepsDao.class, DailyStepsSegmentDao.class, DeviceDao.class, GoalDao.class,HeartRateDao.class,SleepDao.class, SleepSegmentDao.class,SportDao.class,SportSegmentDao.class,UserDao.class
        );
    }

}
