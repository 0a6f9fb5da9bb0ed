/*
 * Maps SleepSegment objects to rows of ht_sleep_segment. Each row carries its own key sleep_seg_id
 * plus a sleep_id value, a start and end time and a type. bindValues writes the eight fields into
 * statement slots 1 to 8 in ordinal order, readEntity reads them back from offset + 0 to offset +
 * 7, and createTable lays out the columns in the same order. The only nullable fields are the two
 * Long ids.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.SleepSegment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_sleep_segment".
*/
public class SleepSegmentDao extends AbstractDao<SleepSegment, Long> {

    /**
     * Equal to the name quoted in createTable and dropTable; renaming the table means changing all
     * three.
     */
    public static final String TABLENAME = "ht_sleep_segment";

    /**
     * Properties of entity SleepSegment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * sleepSegId, not sleepId, is the primary key here; the fourth argument marks which
         * property that is.
         */
        public final static Property sleepSegId = new Property(0, Long.class, "sleepSegId", true, "sleep_seg_id");
        /**
         * sleep_id is a plain nullable INTEGER column with no key or foreign-key constraint in
         * createTable, so the table itself does not check it against any other table.
         */
        public final static Property sleepId = new Property(1, Long.class, "sleepId", false, "sleep_id");
        /**
         * startTime and endTime are int while the three timestamps after them are long; the
         * Property classes, bind calls and cursor getters must agree.
         */
        public final static Property startTime = new Property(2, int.class, "startTime", false, "start_time");
        public final static Property endTime = new Property(3, int.class, "endTime", false, "end_time");
        public final static Property type = new Property(4, int.class, "type", false, "type");
        public final static Property createTime = new Property(5, long.class, "createTime", false, "create_time");
        public final static Property updateTime = new Property(6, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(7, long.class, "uploadTime", false, "upload_time");
    }


    public SleepSegmentDao(DaoConfig config) {
        super(config);
    }
    
    public SleepSegmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The last column carries the closing ");". Adding a column means moving that closing text
        // and adding a bind and a read at the next ordinal, 8.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_sleep_segment\" (" + //
                "\"sleep_seg_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: sleepSegId
                "\"sleep_id\" INTEGER," + // 1: sleepId
                "\"start_time\" INTEGER NOT NULL," + // 2: startTime
                "\"end_time\" INTEGER NOT NULL," + // 3: endTime
                "\"type\" INTEGER NOT NULL," + // 4: type
                "\"create_time\" INTEGER NOT NULL," + // 5: createTime
                "\"update_time\" INTEGER NOT NULL," + // 6: updateTime
                "\"upload_time\" INTEGER NOT NULL);"); // 7: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_sleep_segment\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepSegment entity) {
        // Without clearing, a null sleepSegId or sleepId would leave the previous segment's value
        // bound in slot 1 or 2.
        stmt.clearBindings();
 
        Long sleepSegId = entity.getSleepSegId();
        if (sleepSegId != null) {
            stmt.bindLong(1, sleepSegId);
        }
 
        // A null sleepId leaves slot 2 NULL, which the sleep_id column accepts.
        Long sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindLong(2, sleepId);
        }
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepSegment entity) {
        // Kept identical to the DatabaseStatement overload; a mismatch would make stored rows
        // depend on which statement type was used.
        stmt.clearBindings();
 
        Long sleepSegId = entity.getSleepSegId();
        if (sleepSegId != null) {
            stmt.bindLong(1, sleepSegId);
        }
 
        Long sleepId = entity.getSleepId();
        if (sleepId != null) {
            stmt.bindLong(2, sleepId);
        }
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
        stmt.bindLong(8, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the primary key at offset + 0, returning null for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SleepSegment readEntity(Cursor cursor, int offset) {
        SleepSegment entity = new SleepSegment();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepSegment entity, int offset) {
        entity.setSleepSegId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // sleep_id may be NULL, so it is checked before getLong; a NULL becomes a null Long, not
        // 0.
        entity.setSleepId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStartTime(cursor.getInt(offset + 2));
        entity.setEndTime(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setUploadTime(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SleepSegment entity, long rowId) {
        // Stores the id SQLite assigned into sleepSegId so the object matches its new row.
        entity.setSleepSegId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepSegment entity) {
        if(entity != null) {
            return entity.getSleepSegId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepSegment entity) {
        // A null segment throws NullPointerException here, while getKey returns null for it.
        return entity.getSleepSegId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
