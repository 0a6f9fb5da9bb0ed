package com.dorlebex.hitfitpro.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the database through DaoMaster and migrates data on schema version changes instead of only
 * creating tables.
 */
public class MigrationOpenHelper extends DaoMaster.OpenHelper {

    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Migrates the listed tables, recreating all tables through DaoMaster
        com.github.a.a.a.a_2.a(db, new com.github.a.a.a.a_2.a_3() {
            @Override
            public void a(Database database, boolean ifExists) {
                // Passes true so tables that already exist are kept rather than causing an error.
                DaoMaster.createAllTables(database,true);
            }
            @Override
            public void b(Database database, boolean ifExists) {
                // Passes true so a table absent from the older schema does not make the drop
                // throw.
                DaoMaster.dropAllTables(database,true);
            }

        }, AchieveDao.class, MedalDao.class, TrackDao.class, AlarmDao.class, DailyStepsDao.class, DailyStepsSegmentDao.class, DeviceDao.class, GoalDao.class,HeartRateDao.class,SleepDao.class, SleepSegmentDao.class,SportDao.class,SportSegmentDao.class,UserDao.class
        );
    }

}
