/*
 * Maps Alarm2 objects to the 13-column ht_alarm table for greenDAO. The key column is alarm_id
 * rather than _id. Strings may be NULL, while the times, type and status are NOT NULL. The status
 * boolean is stored as an integer. Parameter and cursor positions follow the Properties ordinals,
 * so createTable, both bindValues overloads and readEntity must change together.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.Alarm2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_alarm".
*/
public class AlarmDao extends AbstractDao<Alarm2, Long> {

    public static final String TABLENAME = "ht_alarm";

    /**
     * Properties of entity Alarm2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key, and every later ordinal is the zero-based cursor column that
         * readEntity reads. The bind parameter index is the ordinal plus one; for example, message
         * has ordinal 3 and parameter 4.
         */
        public final static Property alarmId = new Property(0, Long.class, "alarmId", true, "alarm_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property deviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public final static Property message = new Property(3, String.class, "message", false, "message");
        public final static Property reminderTime = new Property(4, long.class, "reminderTime", false, "reminder_time");
        public final static Property alarmType = new Property(5, int.class, "alarmType", false, "alarm_type");
        /**
         * Declared boolean but stored in an INTEGER column as 1 or 0.
         */
        public final static Property status = new Property(6, boolean.class, "status", false, "status");
        public final static Property repeat = new Property(7, String.class, "repeat", false, "repeat");
        public final static Property ringtoneName = new Property(8, String.class, "ringtoneName", false, "ringtone_name");
        public final static Property ringtoneUri = new Property(9, String.class, "ringtoneUri", false, "ringtone_uri");
        public final static Property createTime = new Property(10, long.class, "createTime", false, "create_time");
        public final static Property updateTime = new Property(11, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(12, long.class, "uploadTime", false, "upload_time");
    }


    public AlarmDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Lets table creation be repeated on a database that already has ht_alarm.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_alarm\" (" + //
                "\"alarm_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: alarmId
                "\"user_id\" TEXT," + // 1: userId
                "\"device_id\" TEXT," + // 2: deviceId
                "\"message\" TEXT," + // 3: message
                "\"reminder_time\" INTEGER NOT NULL," + // 4: reminderTime
                "\"alarm_type\" INTEGER NOT NULL," + // 5: alarmType
                "\"status\" INTEGER NOT NULL," + // 6: status
                "\"repeat\" TEXT," + // 7: repeat
                "\"ringtone_name\" TEXT," + // 8: ringtoneName
                "\"ringtone_uri\" TEXT," + // 9: ringtoneUri
                "\"create_time\" INTEGER NOT NULL," + // 10: createTime
                "\"update_time\" INTEGER NOT NULL," + // 11: updateTime
                "\"upload_time\" INTEGER NOT NULL);"); // 12: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_alarm\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alarm2 entity) {
        // Nullable strings are bound only when set, so clearing first keeps a previous alarm's
        // message, repeat or ringtone values from carrying over into this row as leftovers.
        stmt.clearBindings();
 
        Long alarmId = entity.getAlarmId();
        // An unsaved alarm has no alarmId, so parameter 1 stays NULL and SQLite generates the key.
        if (alarmId != null) {
            stmt.bindLong(1, alarmId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
        // reminderTime, alarmType, createTime, updateTime and uploadTime are primitives and always
        // bound, which satisfies their NOT NULL columns.
        stmt.bindLong(5, entity.getReminderTime());
        stmt.bindLong(6, entity.getAlarmType());
        // true is written as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(7, entity.getStatus() ? 1L: 0L);
 
        // repeat is stored as text exactly as the entity holds it; null leaves parameter 8 NULL.
        String repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindString(8, repeat);
        }
 
        String ringtoneName = entity.getRingtoneName();
        if (ringtoneName != null) {
            stmt.bindString(9, ringtoneName);
        }
 
        String ringtoneUri = entity.getRingtoneUri();
        if (ringtoneUri != null) {
            stmt.bindString(10, ringtoneUri);
        }
        stmt.bindLong(11, entity.getCreateTime());
        stmt.bindLong(12, entity.getUpdateTime());
        stmt.bindLong(13, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alarm2 entity) {
        stmt.clearBindings();
 
        Long alarmId = entity.getAlarmId();
        if (alarmId != null) {
            stmt.bindLong(1, alarmId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
        stmt.bindLong(5, entity.getReminderTime());
        stmt.bindLong(6, entity.getAlarmType());
        stmt.bindLong(7, entity.getStatus() ? 1L: 0L);
 
        String repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindString(8, repeat);
        }
 
        String ringtoneName = entity.getRingtoneName();
        if (ringtoneName != null) {
            stmt.bindString(9, ringtoneName);
        }
 
        String ringtoneUri = entity.getRingtoneUri();
        if (ringtoneUri != null) {
            stmt.bindString(10, ringtoneUri);
        }
        stmt.bindLong(11, entity.getCreateTime());
        stmt.bindLong(12, entity.getUpdateTime());
        stmt.bindLong(13, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which is the first of the entity's columns at the offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Alarm2 readEntity(Cursor cursor, int offset) {
        // Builds a fresh Alarm2 and fills it through the three-argument readEntity, so both paths
        // share one column mapping.
        Alarm2 entity = new Alarm2();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Alarm2 entity, int offset) {
        // Each nullable text column is checked with isNull first, so a NULL becomes a Java null
        // rather than a value read from an empty column.
        entity.setAlarmId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReminderTime(cursor.getLong(offset + 4));
        entity.setAlarmType(cursor.getInt(offset + 5));
        // Any non-zero stored value reads as true; for example, 1 gives true and 0 gives false.
        entity.setStatus(cursor.getShort(offset + 6) != 0);
        entity.setRepeat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRingtoneName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRingtoneUri(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
        entity.setUploadTime(cursor.getLong(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Alarm2 entity, long rowId) {
        // Writes the rowid from the insert into alarmId so the same object can be updated or
        // deleted later.
        entity.setAlarmId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Alarm2 entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAlarmId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alarm2 entity) {
        // An alarm with no alarmId is treated as not yet stored.
        return entity.getAlarmId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update Alarm2 instances in place.
        return true;
    }
    
}
