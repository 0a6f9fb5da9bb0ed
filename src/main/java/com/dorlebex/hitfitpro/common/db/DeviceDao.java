/*
 * Maps Activity2 objects onto rows of ht_device for greenDAO's AbstractDao. bindValues copies
 * thirteen fields into insert and update statements, readEntity rebuilds an object from a cursor
 * row, and updateKeyAfterInsert stores the generated key in the object. Fields pair with columns
 * by position, not by name: the entity's name goes into device_id and its type into user_id, and
 * readEntity reads them back through setName and setType. A column that is added or moved must
 * change Properties, createTable, both bindValues overloads and readEntity together.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.Activity2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_device".
*/
public class DeviceDao extends AbstractDao<Activity2, Long> {

    public static final String TABLENAME = "ht_device";

    /**
     * Properties of entity Activity2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals fix the column order shared with createTable, bindValues (ordinal plus one) and
         * readEntity (offset plus ordinal). The boxed id, the Strings and the Dates may be null,
         * while finished and the three times are primitives and are always stored.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property deviceId = new Property(1, String.class, "deviceId", false, "device_id");
        public final static Property userId = new Property(2, String.class, "userId", false, "user_id");
        public final static Property code = new Property(3, String.class, "code", false, "code");
        public final static Property remark = new Property(4, String.class, "remark", false, "remark");
        public final static Property note = new Property(5, String.class, "note", false, "note");
        public final static Property finished = new Property(6, boolean.class, "finished", false, "finished");
        /**
         * A Date has no SQLite type, so startDate and endDate are kept in INTEGER columns as epoch
         * milliseconds.
         */
        public final static Property startDate = new Property(7, java.util.Date.class, "startDate", false, "start_date");
        public final static Property endDate = new Property(8, java.util.Date.class, "endDate", false, "end_date");
        public final static Property status = new Property(9, String.class, "status", false, "status");
        public final static Property createTime = new Property(10, long.class, "createTime", false, "create_time");
        public final static Property updateTime = new Property(11, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(12, long.class, "uploadTime", false, "upload_time");
    }


    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only finished and the three time columns are NOT NULL. The text and date columns accept
        // NULL, which bindValues produces by leaving their slots unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_device\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"device_id\" TEXT," + // 1: deviceId
                "\"user_id\" TEXT," + // 2: userId
                "\"code\" TEXT," + // 3: code
                "\"remark\" TEXT," + // 4: remark
                "\"note\" TEXT," + // 5: note
                "\"finished\" INTEGER NOT NULL," + // 6: finished
                "\"start_date\" INTEGER," + // 7: startDate
                "\"end_date\" INTEGER," + // 8: endDate
                "\"status\" TEXT," + // 9: status
                "\"create_time\" INTEGER NOT NULL," + // 10: createTime
                "\"update_time\" INTEGER NOT NULL," + // 11: updateTime
                "\"upload_time\" INTEGER NOT NULL);"); // 12: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_device\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Activity2 entity) {
        // Clearing first makes every skipped null field bind as NULL; a reused statement would
        // otherwise keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Column 2 is device_id, and it is filled from getName; column 3, user_id, is filled from
        // getType.
        String deviceId = entity.getName();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        String userId = entity.getType();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(6, note);
        }
        // SQLite has no boolean, so finished is written as 1 or 0.
        stmt.bindLong(7, entity.isFinished() ? 1L: 0L);
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Date.getTime gives milliseconds since the epoch: a date one second after the epoch
            // binds 1000, and readEntity rebuilds it as new Date(1000).
            stmt.bindLong(8, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(9, endDate.getTime());
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        stmt.bindLong(11, entity.getCreateTime());
        stmt.bindLong(12, entity.getUpdateTime());
        stmt.bindLong(13, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Activity2 entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; the
        // two must keep the same slots and conversions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getName();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
 
        String userId = entity.getType();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(6, note);
        }
        stmt.bindLong(7, entity.isFinished() ? 1L: 0L);
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(8, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(9, endDate.getTime());
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        stmt.bindLong(11, entity.getCreateTime());
        stmt.bindLong(12, entity.getUpdateTime());
        stmt.bindLong(13, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column comes first among this entity's columns, so it is read at offset+0, and a
        // NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Activity2 readEntity(Cursor cursor, int offset) {
        Activity2 entity = new Activity2();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Activity2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each nullable column is tested with isNull first, so a NULL cell becomes null in the
        // entity rather than a value read from an empty cell.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as true, not only the 1 that bindValues writes.
        entity.setFinished(cursor.getShort(offset + 6) != 0);
        // A NULL date stays null; otherwise the stored milliseconds are turned back into a Date.
        entity.setStartDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setEndDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
        entity.setUploadTime(cursor.getLong(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Activity2 entity, long rowId) {
        // Stores the rowid SQLite assigned in the entity and returns it as the key, so later
        // updates and deletes of this object address its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Activity2 entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Activity2 entity) {
        // Dereferences entity without a check, so callers must pass a non-null entity; false means
        // no id is set yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
