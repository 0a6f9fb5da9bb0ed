/*
 * Maps Device objects to the ht_blood table for greenDAO, keyed by an autoincrement record_id. The
 * eight columns are written by the bindValues overloads and read by readEntity in Properties
 * order. In that mapping, the column named timestamp is filled from the entity's createTime and
 * read back into createTime, so the entity has no field named timestamp.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.Device;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_blood".
*/
public class BloodDao extends AbstractDao<Device, Long> {

    public static final String TABLENAME = "ht_blood";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * record_id is the primary key at ordinal 0; the ordinals give cursor columns from the
         * offset, and the bind parameters are one higher.
         */
        public final static Property recordId = new Property(0, Long.class, "recordId", true, "record_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property deviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public final static Property type = new Property(3, int.class, "type", false, "type");
        public final static Property name = new Property(4, String.class, "name", false, "name");
        /**
         * This property is named timestamp, but the bind and read code map its column to
         * createTime.
         */
        public final static Property timestamp = new Property(5, long.class, "timestamp", false, "timestamp");
        public final static Property updateTime = new Property(6, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(7, long.class, "uploadTime", false, "upload_time");
    }


    public BloodDao(DaoConfig config) {
        super(config);
    }
    
    public BloodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS clause is added only when asked, so a plain call fails if ht_blood is
        // already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_blood\" (" + //
                "\"record_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: recordId
                "\"user_id\" TEXT," + // 1: userId
                "\"device_id\" TEXT," + // 2: deviceId
                "\"type\" INTEGER NOT NULL," + // 3: type
                "\"name\" TEXT," + // 4: name
                "\"timestamp\" INTEGER NOT NULL," + // 5: timestamp
                "\"update_time\" INTEGER NOT NULL," + // 6: updateTime
                "\"upload_time\" INTEGER NOT NULL);"); // 7: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_blood\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // Clearing prevents an earlier Device's userId, deviceId or name from staying bound when
        // this entity's value is null.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        // Without a recordId the key parameter stays NULL and SQLite assigns the next one.
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        // type is an int and always bound for its NOT NULL column.
        stmt.bindLong(4, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        // createTime goes into parameter 6, the timestamp column; updateTime and uploadTime follow
        // in 7 and 8.
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // A new Device is created and filled by the three-argument readEntity, so both read paths
        // share one mapping.
        Device entity = new Device();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Column offset+5, the timestamp column, is read back into createTime to match what
        // bindValues wrote there.
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setUploadTime(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Device entity, long rowId) {
        // Stores the rowid from the insert as recordId so later updates target this row.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Device entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Device entity) {
        // A Device without recordId counts as not yet inserted.
        return entity.getRecordId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
