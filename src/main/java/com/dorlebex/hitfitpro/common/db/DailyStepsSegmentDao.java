/*
 * Maps DailyStepsSegment objects to rows of ht_daily_segment for greenDAO's AbstractDao, which
 * runs every insert, update and query and calls back into these hooks. Writes go through
 * bindValues, which copies the eleven fields into a prepared statement. Reads go through readKey
 * and readEntity, which rebuild an object from cursor columns. After an insert the base class
 * calls updateKeyAfterInsert so the object carries its generated id. Properties, createTable,
 * bindValues and readEntity share one column order, and it must stay identical in all four or
 * values land in the wrong columns.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_daily_segment".
*/
public class DailyStepsSegmentDao extends AbstractDao<DailyStepsSegment, Long> {

    public static final String TABLENAME = "ht_daily_segment";

    /**
     * Properties of entity DailyStepsSegment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal used everywhere else: the bind slot is
         * the ordinal plus one and the cursor position is offset plus the ordinal. For example,
         * stepsCount has ordinal 2, so it is bound at slot 3 and read at offset+2. Only id is
         * boxed and flagged as primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property dailyId = new Property(1, long.class, "dailyId", false, "daily_id");
        public final static Property stepsCount = new Property(2, int.class, "stepsCount", false, "steps_count");
        /**
         * calorieCount is a float kept in a REAL column: bindValues widens it to double and
         * readEntity narrows it back with getFloat, so a float value comes back unchanged.
         */
        public final static Property calorieCount = new Property(3, float.class, "calorieCount", false, "calorie_count");
        public final static Property distanceCount = new Property(4, int.class, "distanceCount", false, "distance_count");
        public final static Property startTime = new Property(5, int.class, "startTime", false, "start_time");
        public final static Property endTime = new Property(6, int.class, "endTime", false, "end_time");
        public final static Property activeTime = new Property(7, int.class, "activeTime", false, "active_time");
        public final static Property createTime = new Property(8, long.class, "createTime", false, "create_time");
        public final static Property updateTime = new Property(9, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(10, long.class, "uploadTime", false, "upload_time");
    }


    public DailyStepsSegmentDao(DaoConfig config) {
        super(config);
    }
    
    public DailyStepsSegmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite fills _id when an insert leaves it NULL and never reuses the
        // ids of deleted rows. Every other column is NOT NULL, matching the primitive fields that
        // bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_daily_segment\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"daily_id\" INTEGER NOT NULL," + // 1: dailyId
                "\"steps_count\" INTEGER NOT NULL," + // 2: stepsCount
                "\"calorie_count\" REAL NOT NULL," + // 3: calorieCount
                "\"distance_count\" INTEGER NOT NULL," + // 4: distanceCount
                "\"start_time\" INTEGER NOT NULL," + // 5: startTime
                "\"end_time\" INTEGER NOT NULL," + // 6: endTime
                "\"active_time\" INTEGER NOT NULL," + // 7: activeTime
                "\"create_time\" INTEGER NOT NULL," + // 8: createTime
                "\"update_time\" INTEGER NOT NULL," + // 9: updateTime
                "\"upload_time\" INTEGER NOT NULL);"); // 10: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_daily_segment\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyStepsSegment entity) {
        // A null field is skipped rather than bound, so clearing first is what leaves that slot
        // NULL on a reused statement. Without it, a new entity with a null id would carry the
        // previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id lets SQLite generate the key; a set id is inserted as given, so an id already
        // in the table hits the primary-key constraint.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDailyId());
        stmt.bindLong(3, entity.getStepsCount());
        stmt.bindDouble(4, entity.getCalorieCount());
        stmt.bindLong(5, entity.getDistanceCount());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());
        stmt.bindLong(8, entity.getActiveTime());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
        stmt.bindLong(11, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DailyStepsSegment entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both must bind
        // the same slots with the same types.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDailyId());
        stmt.bindLong(3, entity.getStepsCount());
        stmt.bindDouble(4, entity.getCalorieCount());
        stmt.bindLong(5, entity.getDistanceCount());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());
        stmt.bindLong(8, entity.getActiveTime());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getUpdateTime());
        stmt.bindLong(11, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, hence offset+0; the offset lets the entity's
        // columns start anywhere in a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DailyStepsSegment readEntity(Cursor cursor, int offset) {
        DailyStepsSegment entity = new DailyStepsSegment();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DailyStepsSegment entity, int offset) {
        // Only the key can be NULL. The remaining NOT NULL columns are read directly, and the int
        // fields rely on stored values fitting in an int.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDailyId(cursor.getLong(offset + 1));
        entity.setStepsCount(cursor.getInt(offset + 2));
        entity.setCalorieCount(cursor.getFloat(offset + 3));
        entity.setDistanceCount(cursor.getInt(offset + 4));
        entity.setStartTime(cursor.getInt(offset + 5));
        entity.setEndTime(cursor.getInt(offset + 6));
        entity.setActiveTime(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
        entity.setUploadTime(cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DailyStepsSegment entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity and returns it as the key, so a
        // later update or delete of the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DailyStepsSegment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailyStepsSegment entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument; false means no
        // id has been assigned yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
