/*
 * Maps SportGoal objects onto rows of ht_goal for greenDAO's AbstractDao. The base class calls
 * bindValues to fill insert and update statements, readKey and readEntity to rebuild objects from
 * cursor rows, and updateKeyAfterInsert to hand back the generated key. The key is goalId, stored
 * in a goal_id column rather than _id, and every key hook goes through getGoalId and setGoalId.
 * The fourteen columns keep one order across Properties, createTable, bindValues and readEntity,
 * which must all change together.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.SportGoal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_goal".
*/
public class GoalDao extends AbstractDao<SportGoal, Long> {

    public static final String TABLENAME = "ht_goal";

    /**
     * Properties of entity SportGoal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks goalId as the primary key. It is boxed so that null can mean not yet
         * stored, and raw SQL against this table must use its column name goal_id.
         */
        public final static Property goalId = new Property(0, Long.class, "goalId", true, "goal_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property deviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public final static Property goalType = new Property(3, int.class, "goalType", false, "goal_type");
        public final static Property dayStep = new Property(4, int.class, "dayStep", false, "day_step");
        public final static Property dayStartSleep = new Property(5, int.class, "dayStartSleep", false, "day_start_sleep");
        public final static Property dayEndSleep = new Property(6, int.class, "dayEndSleep", false, "day_end_sleep");
        public final static Property dayOfWeek = new Property(7, int.class, "dayOfWeek", false, "day_of_week");
        public final static Property sportType = new Property(8, int.class, "sportType", false, "sport_type");
        /**
         * value is a float in a REAL column: 0.1f, for example, binds as the double
         * 0.10000000149011612, and getFloat narrows it back to exactly 0.1f.
         */
        public final static Property value = new Property(9, float.class, "value", false, "value");
        public final static Property unit = new Property(10, int.class, "unit", false, "unit");
        public final static Property createTime = new Property(11, long.class, "createTime", false, "create_time");
        public final static Property updateTime = new Property(12, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(13, long.class, "uploadTime", false, "upload_time");
    }


    public GoalDao(DaoConfig config) {
        super(config);
    }
    
    public GoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // userId and deviceId are the only nullable data columns. The goal, day, sport and unit
        // fields are NOT NULL because bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_goal\" (" + //
                "\"goal_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: goalId
                "\"user_id\" TEXT," + // 1: userId
                "\"device_id\" TEXT," + // 2: deviceId
                "\"goal_type\" INTEGER NOT NULL," + // 3: goalType
                "\"day_step\" INTEGER NOT NULL," + // 4: dayStep
                "\"day_start_sleep\" INTEGER NOT NULL," + // 5: dayStartSleep
                "\"day_end_sleep\" INTEGER NOT NULL," + // 6: dayEndSleep
                "\"day_of_week\" INTEGER NOT NULL," + // 7: dayOfWeek
                "\"sport_type\" INTEGER NOT NULL," + // 8: sportType
                "\"value\" REAL NOT NULL," + // 9: value
                "\"unit\" INTEGER NOT NULL," + // 10: unit
                "\"create_time\" INTEGER NOT NULL," + // 11: createTime
                "\"update_time\" INTEGER NOT NULL," + // 12: updateTime
                "\"upload_time\" INTEGER NOT NULL);"); // 13: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_goal\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportGoal entity) {
        // Skipped null fields rely on this clear to bind as NULL; without it, a reused statement
        // keeps the previous goal's userId, deviceId or key.
        stmt.clearBindings();
 
        Long goalId = entity.getGoalId();
        // A null goalId leaves the key to SQLite's AUTOINCREMENT, which never reuses the ids of
        // deleted rows; a set goalId is inserted as given.
        if (goalId != null) {
            stmt.bindLong(1, goalId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        // int fields widen to long for binding, and readEntity reads them back with getInt, so
        // stored values must stay within int range.
        stmt.bindLong(4, entity.getGoalType());
        stmt.bindLong(5, entity.getDayStep());
        stmt.bindLong(6, entity.getDayStartSleep());
        stmt.bindLong(7, entity.getDayEndSleep());
        stmt.bindLong(8, entity.getDayOfWeek());
        stmt.bindLong(9, entity.getSportType());
        stmt.bindDouble(10, entity.getValue());
        stmt.bindLong(11, entity.getUnit());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
        stmt.bindLong(14, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportGoal entity) {
        // Repeats the DatabaseStatement bindings for a raw Android SQLiteStatement; slots and
        // types must match between the two.
        stmt.clearBindings();
 
        Long goalId = entity.getGoalId();
        if (goalId != null) {
            stmt.bindLong(1, goalId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getGoalType());
        stmt.bindLong(5, entity.getDayStep());
        stmt.bindLong(6, entity.getDayStartSleep());
        stmt.bindLong(7, entity.getDayEndSleep());
        stmt.bindLong(8, entity.getDayOfWeek());
        stmt.bindLong(9, entity.getSportType());
        stmt.bindDouble(10, entity.getValue());
        stmt.bindLong(11, entity.getUnit());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
        stmt.bindLong(14, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // goal_id is this entity's first column, so the key sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SportGoal readEntity(Cursor cursor, int offset) {
        SportGoal entity = new SportGoal();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportGoal entity, int offset) {
        // Only the key and the two text columns are checked for NULL. The rest are NOT NULL and
        // read directly at offset plus their ordinal, for example unit at offset+10.
        entity.setGoalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGoalType(cursor.getInt(offset + 3));
        entity.setDayStep(cursor.getInt(offset + 4));
        entity.setDayStartSleep(cursor.getInt(offset + 5));
        entity.setDayEndSleep(cursor.getInt(offset + 6));
        entity.setDayOfWeek(cursor.getInt(offset + 7));
        entity.setSportType(cursor.getInt(offset + 8));
        entity.setValue(cursor.getFloat(offset + 9));
        entity.setUnit(cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
        entity.setUploadTime(cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SportGoal entity, long rowId) {
        // Puts the generated rowid into goalId and returns it, so the same object can later be
        // updated or deleted by key.
        entity.setGoalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportGoal entity) {
        if(entity != null) {
            // A null entity gives a null key instead of throwing.
            return entity.getGoalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportGoal entity) {
        // Needs a non-null entity, since it calls getGoalId directly; false means the goal has no
        // key yet.
        return entity.getGoalId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
