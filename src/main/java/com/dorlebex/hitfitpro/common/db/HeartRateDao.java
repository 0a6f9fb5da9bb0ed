/*
 * Maps HeartRateRecord objects onto rows of ht_heart_rate for greenDAO's AbstractDao. bindValues
 * fills insert and update statements, readKey and readEntity rebuild records from cursor rows, and
 * updateKeyAfterInsert gives a newly inserted record its generated heartRateId. Columns pair with
 * entity accessors by position, not by name: the manual column holds isDynamic and the time column
 * holds getSecondsOfTime. Properties, createTable, both bindValues overloads and readEntity share
 * one eleven-column order and must change together.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.HeartRateRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_heart_rate".
*/
public class HeartRateDao extends AbstractDao<HeartRateRecord, Long> {

    public static final String TABLENAME = "ht_heart_rate";

    /**
     * Properties of entity HeartRateRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property heartRateId = new Property(0, Long.class, "heartRateId", true, "heart_rate_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property deviceId = new Property(2, String.class, "deviceId", false, "device_id");
        /**
         * manual is a boolean stored as 1 or 0; bindValues fills it from isDynamic, and readEntity
         * writes it back with setDynamic.
         */
        public final static Property manual = new Property(3, boolean.class, "manual", false, "manual");
        /**
         * date is whatever string the entity holds, stored as nullable TEXT, while time beside it
         * is a NOT NULL int.
         */
        public final static Property date = new Property(4, String.class, "date", false, "date");
        public final static Property time = new Property(5, int.class, "time", false, "time");
        public final static Property heartRate = new Property(6, int.class, "heartRate", false, "heart_rate");
        /**
         * hrArray is kept as a single nullable TEXT value; this class stores and returns the
         * string without parsing it.
         */
        public final static Property hrArray = new Property(7, String.class, "hrArray", false, "hr_array");
        public final static Property createTime = new Property(8, long.class, "createTime", false, "create_time");
        public final static Property updateTime = new Property(9, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(10, long.class, "uploadTime", false, "upload_time");
    }


    public HeartRateDao(DaoConfig config) {
        super(config);
    }
    
    public HeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // heart_rate_id is AUTOINCREMENT, so a NULL key on insert gets a new id that is never
        // reused after deletes. The text columns user_id, device_id, date and hr_array accept
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_heart_rate\" (" + //
                "\"heart_rate_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: heartRateId
                "\"user_id\" TEXT," + // 1: userId
                "\"device_id\" TEXT," + // 2: deviceId
                "\"manual\" INTEGER NOT NULL," + // 3: manual
                "\"date\" TEXT," + // 4: date
                "\"time\" INTEGER NOT NULL," + // 5: time
                "\"heart_rate\" INTEGER NOT NULL," + // 6: heartRate
                "\"hr_array\" TEXT," + // 7: hrArray
                "\"create_time\" INTEGER NOT NULL," + // 8: createTime
                "\"update_time\" INTEGER NOT NULL," + // 9: updateTime
                "\"upload_time\" INTEGER NOT NULL);"); // 10: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_heart_rate\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRateRecord entity) {
        // Null fields are skipped, so this clear is what binds them as NULL on a reused statement
        // instead of leaving the previous record's values.
        stmt.clearBindings();
 
        Long heartRateId = entity.getHeartRateId();
        if (heartRateId != null) {
            stmt.bindLong(1, heartRateId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        // SQLite has no boolean type, so isDynamic is written as 1 or 0 into the manual column.
        stmt.bindLong(4, entity.isDynamic() ? 1L: 0L);
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
        // getSecondsOfTime is bound as the time column, and readEntity passes it to
        // setSecondsOfTime. Because it is read back with getInt, the value must fit in an int.
        stmt.bindLong(6, entity.getSecondsOfTime());
        stmt.bindLong(7, entity.getHeartRate());
 
        String hrArray = entity.getHrArray();
        if (hrArray != null) {
            stmt.bindString(8, hrArray);
        }
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
        stmt.bindLong(11, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRateRecord entity) {
        // Same slots and conversions as the DatabaseStatement overload, for a raw Android
        // SQLiteStatement; change both together.
        stmt.clearBindings();
 
        Long heartRateId = entity.getHeartRateId();
        if (heartRateId != null) {
            stmt.bindLong(1, heartRateId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.isDynamic() ? 1L: 0L);
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
        stmt.bindLong(6, entity.getSecondsOfTime());
        stmt.bindLong(7, entity.getHeartRate());
 
        String hrArray = entity.getHrArray();
        if (hrArray != null) {
            stmt.bindString(8, hrArray);
        }
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
        stmt.bindLong(11, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // heart_rate_id is the first column of this entity, so the key is read at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HeartRateRecord readEntity(Cursor cursor, int offset) {
        HeartRateRecord entity = new HeartRateRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HeartRateRecord entity, int offset) {
        entity.setHeartRateId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any nonzero stored value becomes true.
        entity.setDynamic(cursor.getShort(offset + 3) != 0);
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSecondsOfTime(cursor.getInt(offset + 5));
        entity.setHeartRate(cursor.getInt(offset + 6));
        // A NULL hr_array stays null rather than becoming a string.
        entity.setHrArray(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
        entity.setUploadTime(cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HeartRateRecord entity, long rowId) {
        // Stores the rowid SQLite assigned as heartRateId and returns it, so the record can later
        // be updated or deleted by key.
        entity.setHeartRateId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HeartRateRecord entity) {
        if(entity != null) {
            return entity.getHeartRateId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartRateRecord entity) {
        // Requires a non-null record, since getHeartRateId is called unchecked; false means no key
        // is set yet.
        return entity.getHeartRateId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
