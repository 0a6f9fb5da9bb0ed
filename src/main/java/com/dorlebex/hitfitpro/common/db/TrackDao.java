/*
 * Maps Track objects to rows of ht_track through greenDAO's AbstractDao: createTable and dropTable
 * build or remove the table, bindValues writes an entity into an insert or update statement, and
 * readEntity and readKey rebuild it from a cursor. The column order _id, sport_id, create_time is
 * shared by the table SQL, the Properties ordinals, the 1-based bind indices and the cursor
 * offsets, so adding or moving a column means changing all four together.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.Track;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_track".
*/
public class TrackDao extends AbstractDao<Track, Long> {

    public static final String TABLENAME = "ht_track";

    /**
     * Properties of entity Track.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make id the primary key; it is a Long so an unsaved Track
         * can carry null.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property sportId = new Property(1, long.class, "sportId", false, "sport_id");
        public final static Property createTime = new Property(2, long.class, "createTime", false, "create_time");
    }


    public TrackDao(DaoConfig config) {
        super(config);
    }
    
    public TrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ht_track\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"sport_id\" INTEGER NOT NULL," + // 1: sportId
                "\"create_time\" INTEGER NOT NULL);"); // 2: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_track\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Track entity) {
        // Statements are reused between entities, so without clearing, an earlier entity's id
        // would stay bound at index 1 when this one has none.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite's AUTOINCREMENT picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSportId());
        stmt.bindLong(3, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Track entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSportId());
        stmt.bindLong(3, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; a NULL _id gives null,
        // not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Track readEntity(Cursor cursor, int offset) {
        Track entity = new Track();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Track entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // sport_id and create_time are NOT NULL columns, so they are read without a null check.
        entity.setSportId(cursor.getLong(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Track entity, long rowId) {
        // rowId is the key SQLite assigned, stored in the entity so a later update or delete of
        // the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Track entity) {
        // Returns null for a null entity, while hasKey below calls getId directly and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Track entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls on Track rows.
        return true;
    }
    
}
