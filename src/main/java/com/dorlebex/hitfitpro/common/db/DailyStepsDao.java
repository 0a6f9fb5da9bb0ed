/*
 * Maps DailySteps objects to ht_daily rows for greenDAO, keyed by an autoincrement _id. A row
 * holds the user, device, a text date, separate year, month and day integers, and daily totals for
 * steps, calories, distance and active time, followed by three timestamps. The bindValues
 * overloads and readEntity follow the Properties ordinals, so all of them must change together
 * when a column is added or moved.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.DailySteps;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_daily".
*/
public class DailyStepsDao extends AbstractDao<DailySteps, Long> {

    public static final String TABLENAME = "ht_daily";

    /**
     * Properties of entity DailySteps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property deviceId = new Property(2, String.class, "deviceId", false, "device_id");
        /**
         * The text date and the year, month and day integers are separate columns; nothing here
         * keeps them consistent with each other.
         */
        public final static Property date = new Property(3, String.class, "date", false, "date");
        public final static Property year = new Property(4, int.class, "year", false, "year");
        public final static Property month = new Property(5, int.class, "month", false, "month");
        public final static Property day = new Property(6, int.class, "day", false, "day");
        public final static Property totalSteps = new Property(7, int.class, "totalSteps", false, "total_steps");
        /**
         * The only floating-point column; it is stored as REAL and goes through double on the way
         * in.
         */
        public final static Property totalCalorie = new Property(8, float.class, "totalCalorie", false, "total_calorie");
        public final static Property totalDistance = new Property(9, int.class, "totalDistance", false, "total_distance");
        public final static Property totalActiveTime = new Property(10, int.class, "totalActiveTime", false, "total_active_time");
        public final static Property createTime = new Property(11, long.class, "createTime", false, "create_time");
        public final static Property updateTime = new Property(12, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(13, long.class, "uploadTime", false, "upload_time");
    }


    public DailyStepsDao(DaoConfig config) {
        super(config);
    }
    
    public DailyStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement is safe to repeat on an existing database; without it, a
        // second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_daily\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"user_id\" TEXT," + // 1: userId
                "\"device_id\" TEXT," + // 2: deviceId
                "\"date\" TEXT," + // 3: date
                "\"year\" INTEGER NOT NULL," + // 4: year
                "\"month\" INTEGER NOT NULL," + // 5: month
                "\"day\" INTEGER NOT NULL," + // 6: day
                "\"total_steps\" INTEGER NOT NULL," + // 7: totalSteps
                "\"total_calorie\" REAL NOT NULL," + // 8: totalCalorie
                "\"total_distance\" INTEGER NOT NULL," + // 9: totalDistance
                "\"total_active_time\" INTEGER NOT NULL," + // 10: totalActiveTime
                "\"create_time\" INTEGER NOT NULL," + // 11: createTime
                "\"update_time\" INTEGER NOT NULL," + // 12: updateTime
                "\"upload_time\" INTEGER NOT NULL);"); // 13: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_daily\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailySteps entity) {
        // Only id, userId, deviceId and date can be null, and they are skipped rather than bound.
        // Clearing first ensures a skipped one is stored as NULL and not as the previous row's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A new day's row has no id, so parameter 1 stays NULL and AUTOINCREMENT supplies it.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
        // From here on every field is primitive and always bound, matching the NOT NULL columns.
        stmt.bindLong(5, entity.getYear());
        stmt.bindLong(6, entity.getMonth());
        stmt.bindLong(7, entity.getDay());
        stmt.bindLong(8, entity.getTotalSteps());
        // The float is widened to double for bindDouble; for example, 12.5f is bound as 12.5 and
        // read back unchanged by getFloat.
        stmt.bindDouble(9, entity.getTotalCalorie());
        stmt.bindLong(10, entity.getTotalDistance());
        stmt.bindLong(11, entity.getTotalActiveTime());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
        stmt.bindLong(14, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DailySteps entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
        stmt.bindLong(5, entity.getYear());
        stmt.bindLong(6, entity.getMonth());
        stmt.bindLong(7, entity.getDay());
        stmt.bindLong(8, entity.getTotalSteps());
        stmt.bindDouble(9, entity.getTotalCalorie());
        stmt.bindLong(10, entity.getTotalDistance());
        stmt.bindLong(11, entity.getTotalActiveTime());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
        stmt.bindLong(14, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's range in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DailySteps readEntity(Cursor cursor, int offset) {
        // A fresh DailySteps is filled through the three-argument overload, so there is one
        // mapping for both paths.
        DailySteps entity = new DailySteps();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DailySteps entity, int offset) {
        // Only the four nullable columns are checked with isNull; the rest are read directly as
        // their NOT NULL types.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYear(cursor.getInt(offset + 4));
        entity.setMonth(cursor.getInt(offset + 5));
        entity.setDay(cursor.getInt(offset + 6));
        entity.setTotalSteps(cursor.getInt(offset + 7));
        // REAL is narrowed back to float, so a value written through bindDouble comes back at
        // float precision.
        entity.setTotalCalorie(cursor.getFloat(offset + 8));
        entity.setTotalDistance(cursor.getInt(offset + 9));
        entity.setTotalActiveTime(cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
        entity.setUploadTime(cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DailySteps entity, long rowId) {
        // Saves the rowid from the insert as the entity's id so the same object can be updated
        // later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DailySteps entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailySteps entity) {
        // A DailySteps with no id is treated as not yet inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update DailySteps instances in place.
        return true;
    }
    
}
