/*
 * Maps SportSegment objects to rows of ht_sport_segment. Each row holds one set of readings
 * (steps, calories, distance, pace, heart rate, altitude, latitude, longitude) plus a delta
 * timestamp, its own key sport_seg_id and a sport_id value. The fourteen fields run through
 * Properties, createTable, bindValues and readEntity in one ordinal order, so ordinal n is bind
 * index n + 1 and cursor column offset + n. Six fields are floats stored in REAL columns, and only
 * the two Long ids may be NULL.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.SportSegment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_sport_segment".
*/
public class SportSegmentDao extends AbstractDao<SportSegment, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, which are written out as literals.
     */
    public static final String TABLENAME = "ht_sport_segment";

    /**
     * Properties of entity SportSegment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * sportSegId is the primary key, marked by the fourth argument true; sportId below is an
         * ordinary column.
         */
        public final static Property sportSegId = new Property(0, Long.class, "sportSegId", true, "sport_seg_id");
        /**
         * sport_id is a nullable INTEGER with no constraint in createTable, so the table does not
         * tie it to any other row.
         */
        public final static Property sportId = new Property(1, Long.class, "sportId", false, "sport_id");
        /**
         * deltaTimestamp is a long, bound with bindLong and read with getLong at ordinal 2.
         */
        public final static Property deltaTimestamp = new Property(2, long.class, "deltaTimestamp", false, "delta_timestamp");
        public final static Property steps = new Property(3, int.class, "steps", false, "steps");
        public final static Property calories = new Property(4, float.class, "calories", false, "calories");
        public final static Property distance = new Property(5, float.class, "distance", false, "distance");
        public final static Property pace = new Property(6, float.class, "pace", false, "pace");
        public final static Property heartRate = new Property(7, int.class, "heartRate", false, "heart_rate");
        public final static Property altitude = new Property(8, float.class, "altitude", false, "altitude");
        /**
         * latitude and longitude are floats, so coordinates are held to float precision before
         * being widened to double for the REAL column.
         */
        public final static Property latitude = new Property(9, float.class, "latitude", false, "latitude");
        public final static Property longitude = new Property(10, float.class, "longitude", false, "longitude");
        public final static Property createTime = new Property(11, long.class, "createTime", false, "create_time");
        public final static Property updateTime = new Property(12, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(13, long.class, "uploadTime", false, "upload_time");
    }


    public SportSegmentDao(DaoConfig config) {
        super(config);
    }
    
    public SportSegmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list order fixes each ordinal; inserting a column in the middle would shift
        // every later bind index and cursor position.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_sport_segment\" (" + //
                "\"sport_seg_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: sportSegId
                "\"sport_id\" INTEGER," + // 1: sportId
                "\"delta_timestamp\" INTEGER NOT NULL," + // 2: deltaTimestamp
                "\"steps\" INTEGER NOT NULL," + // 3: steps
                "\"calories\" REAL NOT NULL," + // 4: calories
                "\"distance\" REAL NOT NULL," + // 5: distance
                "\"pace\" REAL NOT NULL," + // 6: pace
                "\"heart_rate\" INTEGER NOT NULL," + // 7: heartRate
                "\"altitude\" REAL NOT NULL," + // 8: altitude
                "\"latitude\" REAL NOT NULL," + // 9: latitude
                "\"longitude\" REAL NOT NULL," + // 10: longitude
                "\"create_time\" INTEGER NOT NULL," + // 11: createTime
                "\"update_time\" INTEGER NOT NULL," + // 12: updateTime
                "\"upload_time\" INTEGER NOT NULL);"); // 13: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_sport_segment\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportSegment entity) {
        // Clears earlier values so that a null sportSegId or sportId binds as NULL rather than the
        // previous segment's id.
        stmt.clearBindings();
 
        Long sportSegId = entity.getSportSegId();
        if (sportSegId != null) {
            // A null key leaves slot 1 NULL, letting SQLite assign the next AUTOINCREMENT value.
            stmt.bindLong(1, sportSegId);
        }
 
        Long sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindLong(2, sportId);
        }
        stmt.bindLong(3, entity.getDeltaTimestamp());
        stmt.bindLong(4, entity.getSteps());
        // calories, distance, pace, altitude, latitude and longitude are bound with bindDouble at
        // indices 5, 6, 7, 9, 10 and 11. heartRate, at index 8, stays an integer bind.
        stmt.bindDouble(5, entity.getCalories());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getPace());
        stmt.bindLong(8, entity.getHeartRate());
        stmt.bindDouble(9, entity.getAltitude());
        stmt.bindDouble(10, entity.getLatitude());
        stmt.bindDouble(11, entity.getLongitude());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
        stmt.bindLong(14, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportSegment entity) {
        // Mirrors the DatabaseStatement overload index for index; both must change together.
        stmt.clearBindings();
 
        Long sportSegId = entity.getSportSegId();
        if (sportSegId != null) {
            stmt.bindLong(1, sportSegId);
        }
 
        Long sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindLong(2, sportId);
        }
        stmt.bindLong(3, entity.getDeltaTimestamp());
        stmt.bindLong(4, entity.getSteps());
        stmt.bindDouble(5, entity.getCalories());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getPace());
        stmt.bindLong(8, entity.getHeartRate());
        stmt.bindDouble(9, entity.getAltitude());
        stmt.bindDouble(10, entity.getLatitude());
        stmt.bindDouble(11, entity.getLongitude());
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
        stmt.bindLong(14, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the key at offset + 0, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SportSegment readEntity(Cursor cursor, int offset) {
        // Creates an empty SportSegment and fills it through the three-argument readEntity.
        SportSegment entity = new SportSegment();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportSegment entity, int offset) {
        entity.setSportSegId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // sportId is NULL-checked because sport_id allows NULL; a NULL becomes a null Long, not 0.
        entity.setSportId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeltaTimestamp(cursor.getLong(offset + 2));
        entity.setSteps(cursor.getInt(offset + 3));
        // The REAL columns are read back with getFloat; for example, with offset 0, calories is
        // column 4 and longitude column 10.
        entity.setCalories(cursor.getFloat(offset + 4));
        entity.setDistance(cursor.getFloat(offset + 5));
        entity.setPace(cursor.getFloat(offset + 6));
        entity.setHeartRate(cursor.getInt(offset + 7));
        entity.setAltitude(cursor.getFloat(offset + 8));
        entity.setLatitude(cursor.getFloat(offset + 9));
        entity.setLongitude(cursor.getFloat(offset + 10));
        entity.setCreateTime(cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
        entity.setUploadTime(cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SportSegment entity, long rowId) {
        // Puts the assigned row id into sportSegId so the in-memory segment matches the row just
        // inserted.
        entity.setSportSegId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportSegment entity) {
        if(entity != null) {
            // Returns null for a null segment or for one whose sportSegId was never set.
            return entity.getSportSegId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportSegment entity) {
        // Throws NullPointerException on a null segment, unlike getKey.
        return entity.getSportSegId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
