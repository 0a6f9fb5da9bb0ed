/*
 * Maps SportRecord objects to rows of ht_sport, a 21-column table mixing TEXT, INTEGER and REAL
 * columns. Properties, createTable, both bindValues overloads and readEntity follow one ordinal
 * order. A field at ordinal n is column n, bind index n + 1 and cursor position offset + n. For
 * example, avgPace is ordinal 7, bound at 8 as a double and read at offset + 7 with getFloat.
 * Inserts go through bindValues, the new row id is stored via updateKeyAfterInsert, and rows are
 * loaded through readEntity.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.SportRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_sport".
*/
public class SportDao extends AbstractDao<SportRecord, Long> {

    public static final String TABLENAME = "ht_sport";

    /**
     * Properties of entity SportRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Java name id maps to the column _id, and queries built from this Property use the
         * column name.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property deviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public final static Property totalSteps = new Property(3, int.class, "totalSteps", false, "total_steps");
        /**
         * The four float fields map to REAL columns. Each is widened to double when bound and
         * narrowed back to float when read, so a value round-trips unchanged.
         */
        public final static Property totalCalorie = new Property(4, float.class, "totalCalorie", false, "total_calorie");
        public final static Property totalDistance = new Property(5, float.class, "totalDistance", false, "total_distance");
        public final static Property totalAltitude = new Property(6, float.class, "totalAltitude", false, "total_altitude");
        public final static Property avgPace = new Property(7, float.class, "avgPace", false, "avg_pace");
        public final static Property avgHeartRate = new Property(8, int.class, "avgHeartRate", false, "avg_heart_rate");
        public final static Property maxHeartRate = new Property(9, int.class, "maxHeartRate", false, "max_heart_rate");
        /**
         * sportTime is an int while startTime and endTime are long, so their reads use getInt and
         * getLong respectively.
         */
        public final static Property sportTime = new Property(10, int.class, "sportTime", false, "sport_time");
        public final static Property startTime = new Property(11, long.class, "startTime", false, "start_time");
        public final static Property endTime = new Property(12, long.class, "endTime", false, "end_time");
        /**
         * year, month and day are stored as three ints next to a separate date text column;
         * nothing here keeps them in step.
         */
        public final static Property year = new Property(13, int.class, "year", false, "year");
        public final static Property month = new Property(14, int.class, "month", false, "month");
        public final static Property day = new Property(15, int.class, "day", false, "day");
        public final static Property date = new Property(16, String.class, "date", false, "date");
        public final static Property sportType = new Property(17, int.class, "sportType", false, "sport_type");
        public final static Property createTime = new Property(18, long.class, "createTime", false, "create_time");
        public final static Property updateTime = new Property(19, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(20, long.class, "uploadTime", false, "upload_time");
    }


    public SportDao(DaoConfig config) {
        super(config);
    }
    
    public SportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS, so repeating the call is harmless; false
        // fails if ht_sport already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the ordinals, because readEntity reads rows by position.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_sport\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"user_id\" TEXT," + // 1: userId
                "\"device_id\" TEXT," + // 2: deviceId
                "\"total_steps\" INTEGER NOT NULL," + // 3: totalSteps
                "\"total_calorie\" REAL NOT NULL," + // 4: totalCalorie
                "\"total_distance\" REAL NOT NULL," + // 5: totalDistance
                "\"total_altitude\" REAL NOT NULL," + // 6: totalAltitude
                "\"avg_pace\" REAL NOT NULL," + // 7: avgPace
                "\"avg_heart_rate\" INTEGER NOT NULL," + // 8: avgHeartRate
                "\"max_heart_rate\" INTEGER NOT NULL," + // 9: maxHeartRate
                "\"sport_time\" INTEGER NOT NULL," + // 10: sportTime
                "\"start_time\" INTEGER NOT NULL," + // 11: startTime
                "\"end_time\" INTEGER NOT NULL," + // 12: endTime
                "\"year\" INTEGER NOT NULL," + // 13: year
                "\"month\" INTEGER NOT NULL," + // 14: month
                "\"day\" INTEGER NOT NULL," + // 15: day
                "\"date\" TEXT," + // 16: date
                "\"sport_type\" INTEGER NOT NULL," + // 17: sportType
                "\"create_time\" INTEGER NOT NULL," + // 18: createTime
                "\"update_time\" INTEGER NOT NULL," + // 19: updateTime
                "\"upload_time\" INTEGER NOT NULL);"); // 20: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_sport\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportRecord entity) {
        // id, userId, deviceId and date are skipped when null, so clearing first makes those slots
        // NULL instead of the previous record's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id, slot 1 stays NULL and SQLite assigns the next AUTOINCREMENT key on
            // insert.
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
        stmt.bindLong(4, entity.getTotalSteps());
        // bindDouble takes a double, so the float from getTotalCalorie is widened; for example,
        // 12.5f binds as 12.5.
        stmt.bindDouble(5, entity.getTotalCalorie());
        stmt.bindDouble(6, entity.getTotalDistance());
        stmt.bindDouble(7, entity.getTotalAltitude());
        stmt.bindDouble(8, entity.getAvgPace());
        stmt.bindLong(9, entity.getAvgHeartRate());
        stmt.bindLong(10, entity.getMaxHeartRate());
        stmt.bindLong(11, entity.getSportTime());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getYear());
        stmt.bindLong(15, entity.getMonth());
        stmt.bindLong(16, entity.getDay());
 
        // date sits at ordinal 16, after day, so it binds at index 17.
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(17, date);
        }
        // sportType is ordinal 17 and binds at 18; every slot from 18 to 21 is one above its
        // ordinal.
        stmt.bindLong(18, entity.getSportType());
        stmt.bindLong(19, entity.getCreateTime());
        stmt.bindLong(20, entity.getUpdateTime());
        stmt.bindLong(21, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportRecord entity) {
        // Must bind the same values at the same indices as the DatabaseStatement overload;
        // changing one without the other makes the two insert paths disagree.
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
        stmt.bindLong(4, entity.getTotalSteps());
        stmt.bindDouble(5, entity.getTotalCalorie());
        stmt.bindDouble(6, entity.getTotalDistance());
        stmt.bindDouble(7, entity.getTotalAltitude());
        stmt.bindDouble(8, entity.getAvgPace());
        stmt.bindLong(9, entity.getAvgHeartRate());
        stmt.bindLong(10, entity.getMaxHeartRate());
        stmt.bindLong(11, entity.getSportTime());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getYear());
        stmt.bindLong(15, entity.getMonth());
        stmt.bindLong(16, entity.getDay());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(17, date);
        }
        stmt.bindLong(18, entity.getSportType());
        stmt.bindLong(19, entity.getCreateTime());
        stmt.bindLong(20, entity.getUpdateTime());
        stmt.bindLong(21, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key alone from offset + 0 without building a SportRecord.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SportRecord readEntity(Cursor cursor, int offset) {
        // Delegates to the three-argument readEntity so the column mapping is written once.
        SportRecord entity = new SportRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportRecord entity, int offset) {
        // With offset 0 the fields come from columns 0 to 20. A nonzero offset shifts every read,
        // for a row whose SportRecord columns start later.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalSteps(cursor.getInt(offset + 3));
        // getFloat matches the float setters, while the REAL column holds the value as a double.
        entity.setTotalCalorie(cursor.getFloat(offset + 4));
        entity.setTotalDistance(cursor.getFloat(offset + 5));
        entity.setTotalAltitude(cursor.getFloat(offset + 6));
        entity.setAvgPace(cursor.getFloat(offset + 7));
        entity.setAvgHeartRate(cursor.getInt(offset + 8));
        entity.setMaxHeartRate(cursor.getInt(offset + 9));
        entity.setSportTime(cursor.getInt(offset + 10));
        entity.setStartTime(cursor.getLong(offset + 11));
        entity.setEndTime(cursor.getLong(offset + 12));
        entity.setYear(cursor.getInt(offset + 13));
        entity.setMonth(cursor.getInt(offset + 14));
        entity.setDay(cursor.getInt(offset + 15));
        // Only the nullable TEXT and key columns are checked with isNull; NOT NULL columns are
        // read directly.
        entity.setDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSportType(cursor.getInt(offset + 17));
        entity.setCreateTime(cursor.getLong(offset + 18));
        entity.setUpdateTime(cursor.getLong(offset + 19));
        entity.setUploadTime(cursor.getLong(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SportRecord entity, long rowId) {
        // Copies the SQLite row id into id and returns it as the key, so a record inserted without
        // an id carries its new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportRecord entity) {
        if(entity != null) {
            // Returns null both for a null record and for one whose id was never set.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportRecord entity) {
        // Dereferences the record directly, so a null record throws NullPointerException.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
