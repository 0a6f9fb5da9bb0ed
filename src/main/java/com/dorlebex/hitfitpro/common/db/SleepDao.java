/*
 * Maps SleepRecord objects to rows of ht_sleep, a sixteen-column table keyed by sleep_id rather
 * than _id. The same ordinal runs through every part. Property sleepId is ordinal 0, column 0 in
 * createTable, bind index 1 and cursor offset + 0; deepSleepTime is ordinal 6, bind index 7 and
 * offset + 6. Only sleepId, userId, deviceId and date may be NULL; every other column is NOT NULL
 * and comes from a primitive getter.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.SleepRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_sleep".
*/
public class SleepDao extends AbstractDao<SleepRecord, Long> {

    public static final String TABLENAME = "ht_sleep";

    /**
     * Properties of entity SleepRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * sleepId is the primary key (fourth argument true); getKey, hasKey, readKey and
         * updateKeyAfterInsert all work on this field.
         */
        public final static Property sleepId = new Property(0, Long.class, "sleepId", true, "sleep_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property deviceId = new Property(2, String.class, "deviceId", false, "device_id");
        /**
         * start_time and end_time are int here while createTime, updateTime and uploadTime are
         * long. So readEntity uses getInt for the first group and getLong for the second, and
         * changing a property's type means changing both the bind and the read.
         */
        public final static Property startTime = new Property(3, int.class, "startTime", false, "start_time");
        public final static Property endTime = new Property(4, int.class, "endTime", false, "end_time");
        public final static Property totalTime = new Property(5, int.class, "totalTime", false, "total_time");
        public final static Property deepSleepTime = new Property(6, int.class, "deepSleepTime", false, "deep_sleep_time");
        public final static Property lightSleepTime = new Property(7, int.class, "lightSleepTime", false, "light_sleep_time");
        public final static Property awakeSleepTime = new Property(8, int.class, "awakeSleepTime", false, "awake_sleep_time");
        /**
         * date is a String stored separately from the int year, month and day columns; nothing in
         * this class keeps them consistent with each other.
         */
        public final static Property date = new Property(9, String.class, "date", false, "date");
        public final static Property year = new Property(10, int.class, "year", false, "year");
        public final static Property month = new Property(11, int.class, "month", false, "month");
        public final static Property day = new Property(12, int.class, "day", false, "day");
        public final static Property createTime = new Property(13, long.class, "createTime", false, "create_time");
        public final static Property updateTime = new Property(14, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(15, long.class, "uploadTime", false, "upload_time");
    }


    public SleepDao(DaoConfig config) {
        super(config);
    }
    
    public SleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_sleep\" (" + //
                "\"sleep_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: sleepId
                "\"user_id\" TEXT," + // 1: userId
                "\"device_id\" TEXT," + // 2: deviceId
                "\"start_time\" INTEGER NOT NULL," + // 3: startTime
                "\"end_time\" INTEGER NOT NULL," + // 4: endTime
                "\"total_time\" INTEGER NOT NULL," + // 5: totalTime
                "\"deep_sleep_time\" INTEGER NOT NULL," + // 6: deepSleepTime
                "\"light_sleep_time\" INTEGER NOT NULL," + // 7: lightSleepTime
                "\"awake_sleep_time\" INTEGER NOT NULL," + // 8: awakeSleepTime
                "\"date\" TEXT," + // 9: date
                "\"year\" INTEGER NOT NULL," + // 10: year
                "\"month\" INTEGER NOT NULL," + // 11: month
                "\"day\" INTEGER NOT NULL," + // 12: day
                "\"create_time\" INTEGER NOT NULL," + // 13: createTime
                "\"update_time\" INTEGER NOT NULL," + // 14: updateTime
                "\"upload_time\" INTEGER NOT NULL);"); // 15: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, DROP TABLE fails if ht_sleep is absent; with true it is a no-op in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_sleep\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepRecord entity) {
        // Clears old bindings because sleepId, userId, deviceId and date are skipped when null. A
        // skipped slot then binds as NULL instead of the previous record's value.
        stmt.clearBindings();
 
        Long sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindLong(1, sleepId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        // Slots 4 to 9 are the primitive int fields; bindLong widens each int to a 64-bit value.
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getTotalTime());
        stmt.bindLong(7, entity.getDeepSleepTime());
        stmt.bindLong(8, entity.getLightSleepTime());
        stmt.bindLong(9, entity.getAwakeSleepTime());
 
        String date = entity.getDate();
        if (date != null) {
            // Index 10 holds ordinal 9, one higher because statement indices start at 1 while
            // ordinals start at 0.
            stmt.bindString(10, date);
        }
        stmt.bindLong(11, entity.getYear());
        stmt.bindLong(12, entity.getMonth());
        stmt.bindLong(13, entity.getDay());
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getUpdateTime());
        stmt.bindLong(16, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepRecord entity) {
        // Must bind exactly what the DatabaseStatement overload above binds. That one takes the
        // library's Database statement wrapper, this one a raw Android SQLiteStatement.
        stmt.clearBindings();
 
        Long sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindLong(1, sleepId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getTotalTime());
        stmt.bindLong(7, entity.getDeepSleepTime());
        stmt.bindLong(8, entity.getLightSleepTime());
        stmt.bindLong(9, entity.getAwakeSleepTime());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(10, date);
        }
        stmt.bindLong(11, entity.getYear());
        stmt.bindLong(12, entity.getMonth());
        stmt.bindLong(13, entity.getDay());
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getUpdateTime());
        stmt.bindLong(16, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0 without building a SleepRecord.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SleepRecord readEntity(Cursor cursor, int offset) {
        // Builds an empty SleepRecord and fills it through the three-argument readEntity, so the
        // column mapping lives in one place.
        SleepRecord entity = new SleepRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepRecord entity, int offset) {
        // offset is where this record's first column sits in the cursor row. Each field is read at
        // offset plus its ordinal, so with offset 0, date comes from column 9.
        entity.setSleepId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // These columns are NOT NULL, so no isNull check is made before getInt or getLong.
        entity.setStartTime(cursor.getInt(offset + 3));
        entity.setEndTime(cursor.getInt(offset + 4));
        entity.setTotalTime(cursor.getInt(offset + 5));
        entity.setDeepSleepTime(cursor.getInt(offset + 6));
        entity.setLightSleepTime(cursor.getInt(offset + 7));
        entity.setAwakeSleepTime(cursor.getInt(offset + 8));
        entity.setDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setYear(cursor.getInt(offset + 10));
        entity.setMonth(cursor.getInt(offset + 11));
        entity.setDay(cursor.getInt(offset + 12));
        entity.setCreateTime(cursor.getLong(offset + 13));
        entity.setUpdateTime(cursor.getLong(offset + 14));
        entity.setUploadTime(cursor.getLong(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SleepRecord entity, long rowId) {
        // Copies the row id SQLite assigned on insert into sleepId and returns it as the key. A
        // record inserted with a null sleepId thus ends up holding its real key.
        entity.setSleepId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepRecord entity) {
        if(entity != null) {
            // Returns null both for a null record and for one whose sleepId was never set.
            return entity.getSleepId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepRecord entity) {
        // A record counts as keyed only once sleepId is set; a null record throws
        // NullPointerException.
        return entity.getSleepId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
