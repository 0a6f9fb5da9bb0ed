/*
 * Maps UserProfile objects to rows of the ht_user table, keyed by the text column user_id.
 * Properties gives each field an ordinal and a column name, and createTable lays out the columns
 * in that same order. bindValues writes each field to parameter ordinal plus one, and the
 * readEntity methods read cursor column offset plus ordinal, so all four must change together.
 * Booleans are stored as 0 or 1, the birthday as epoch milliseconds, and null strings as SQL NULL,
 * with greenDAO's base class calling these hooks during inserts, updates and queries.
 */
package com.dorlebex.hitfitpro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorlebex.hitfitpro.common.model.UserProfile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ht_user".
*/
public class UserDao extends AbstractDao<UserProfile, String> {

    /**
     * DaoConfig reads this field by reflection to build the DAO's SQL. createTable and dropTable
     * repeat the name literally, so a rename must change all three.
     */
    public static final String TABLENAME = "ht_user";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, matching the column's position in the table
         * and in cursor reads. The fourth argument marks the primary key and is true only for
         * userId. The last argument is the SQL column name used in queries.
         */
        public final static Property userId = new Property(0, String.class, "userId", true, "user_id");
        public final static Property firstName = new Property(1, String.class, "firstName", false, "first_name");
        public final static Property lastName = new Property(2, String.class, "lastName", false, "last_name");
        public final static Property iconUrl = new Property(3, String.class, "iconUrl", false, "icon_url");
        public final static Property email = new Property(4, String.class, "email", false, "email");
        public final static Property phone = new Property(5, String.class, "phone", false, "phone");
        /**
         * Stored as an INTEGER holding epoch milliseconds.
         */
        public final static Property birthday = new Property(6, java.util.Date.class, "birthday", false, "birthday");
        public final static Property gender = new Property(7, boolean.class, "gender", false, "gender");
        public final static Property metric = new Property(8, boolean.class, "metric", false, "metric");
        public final static Property exerciseType = new Property(9, int.class, "exerciseType", false, "exercise_type");
        public final static Property height = new Property(10, float.class, "height", false, "height");
        public final static Property weight = new Property(11, float.class, "weight", false, "weight");
        /**
         * The property name here is max_heart, the same as its column, while the constant is
         * maxHeartProperty; it still sits at ordinal 12, between weight and thirdPartyType.
         */
        public final static Property maxHeartProperty = new Property(12,int.class,"max_heart",false,"max_heart");
        public final static Property thirdPartyType = new Property(13, int.class, "thirdPartyType", false, "third_party_type");
        public final static Property thirdAccount = new Property(14, int.class, "thirdAccount", false, "third_account");
        public final static Property createTime = new Property(15, long.class, "createTime", false, "create_time");
        public final static Property updateTime = new Property(16, long.class, "updateTime", false, "update_time");
        public final static Property uploadTime = new Property(17, long.class, "uploadTime", false, "upload_time");
        public final static Property progress = new Property(18, int.class, "progress", false, "progress");
        public final static Property policy = new Property(19, int.class, "policy", false, "policy");
        public final static Property loginToken = new Property(20, String.class, "loginToken", false, "login_token");
    }


    /**
     * DaoSession calls this with a per-session config, so the DAO uses that session's identity
     * scope.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true this gives CREATE TABLE IF NOT EXISTS "ht_user" (...),
        // which leaves an existing table untouched; with false, execSQL fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive Java fields are NOT NULL because those fields always have a
        // value. user_id is NOT NULL as the key, so a profile whose userId is null cannot be
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"ht_user\" (" + //
                "\"user_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"first_name\" TEXT," + // 1: firstName
                "\"last_name\" TEXT," + // 2: lastName
                "\"icon_url\" TEXT," + // 3: iconUrl
                "\"email\" TEXT," + // 4: email
                "\"phone\" TEXT," + // 5: phone
                "\"birthday\" INTEGER," + // 6: birthday
                "\"gender\" INTEGER NOT NULL ," + // 7: gender
                "\"metric\" INTEGER NOT NULL ," + // 8: metric
                "\"exercise_type\" INTEGER NOT NULL ," + // 9: exerciseType
                "\"height\" REAL NOT NULL ," + // 10: height
                "\"weight\" REAL NOT NULL ," + // 11: weight
                "\"max_heart\" INTEGER NOT NULL ," + // 12: max_heart
                "\"third_party_type\" INTEGER NOT NULL ," + // 13: thirdPartyType
                "\"third_account\" INTEGER NOT NULL ," + // 14: thirdAccount
                "\"create_time\" INTEGER NOT NULL ," + // 15: createTime
                "\"update_time\" INTEGER NOT NULL ," + // 16: updateTime
                "\"upload_time\" INTEGER NOT NULL ," + // 17: uploadTime
                "\"progress\" INTEGER NOT NULL ," + // 18: progress
                "\"policy\" INTEGER NOT NULL ," + // 19: policy
                "\"login_token\" TEXT);"); // 20: loginToken
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Quotes the name the same way the DDL does. Without IF EXISTS, dropping an absent table
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ht_user\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Clearing first matters because statements are reused. A null field skips its bind below,
        // and without this clear the parameter would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            // Example: a birthday whose getTime is 86400000 is bound as 86400000, and readEntity
            // rebuilds it as new Date(86400000), so the round trip keeps millisecond precision.
            stmt.bindLong(7, birthday.getTime());
        }
        // Booleans become 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(8, entity.getGender() ? 1L: 0L);
        stmt.bindLong(9, entity.getMetric() ? 1L: 0L);
        stmt.bindLong(10, entity.getExerciseType());
        // Float fields widen to double when bound and are read back with getFloat, so the stored
        // REAL narrows back to the same float.
        stmt.bindDouble(11, entity.getHeight());
        stmt.bindDouble(12, entity.getWeight());
        stmt.bindLong(13, entity.getMax_heart());
        stmt.bindLong(14, entity.getThirdPartyType());
        stmt.bindLong(15, entity.getThirdAccount());
        // Times are bound as full longs. The parameter index is ordinal plus one; for example,
        // createTime at ordinal 15 goes to index 16.
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getUpdateTime());
        stmt.bindLong(18, entity.getUploadTime());
        stmt.bindLong(19, entity.getProgress());
        stmt.bindLong(20, entity.getPolicy());
 
        String loginToken = entity.getLoginToken();
        if (loginToken != null) {
            // loginToken is the last parameter, 21, matching the table's 21 columns.
            stmt.bindString(21, loginToken);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        // Performs the same binding as the DatabaseStatement overload, but on a raw Android
        // statement. The two must stay identical, or stored rows would differ depending on which
        // path wrote them.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(7, birthday.getTime());
        }
        stmt.bindLong(8, entity.getGender() ? 1L: 0L);
        stmt.bindLong(9, entity.getMetric() ? 1L: 0L);
        stmt.bindLong(10, entity.getExerciseType());
        stmt.bindDouble(11, entity.getHeight());
        stmt.bindDouble(12, entity.getWeight());
        stmt.bindLong(13, entity.getMax_heart());
        stmt.bindLong(14, entity.getThirdPartyType());
        stmt.bindLong(15, entity.getThirdAccount());
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getUpdateTime());
        stmt.bindLong(18, entity.getUploadTime());
        stmt.bindLong(19, entity.getProgress());
        stmt.bindLong(20, entity.getPolicy());
 
        String loginToken = entity.getLoginToken();
        if (loginToken != null) {
            stmt.bindString(21, loginToken);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so table column i is read
        // at offset + i, and the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Builds a new object through the all-fields constructor, whose argument order must match
        // the ordinals. For example, with offset 3, loginToken is read from cursor column 23.
        UserProfile entity = new UserProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // birthday
            cursor.getShort(offset + 7) != 0, // gender
            cursor.getShort(offset + 8) != 0, // metric
            cursor.getInt(offset + 9), // exerciseType
            cursor.getFloat(offset + 10), // height
            cursor.getFloat(offset + 11), // weight
            cursor.getInt(offset + 12), // max_heart
            cursor.getInt(offset + 13), // thirdPartyType
            cursor.getInt(offset + 14), // thirdAccount
            cursor.getLong(offset + 15), // createTime
            cursor.getLong(offset + 16), // updateTime
            cursor.getLong(offset + 17), // uploadTime
            cursor.getInt(offset + 18), // progress
            cursor.getInt(offset + 19), // policy
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // loginToken
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        // Refills an existing object in place, as the base class does when refreshing an entity it
        // already holds; every field is overwritten, including with nulls.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setGender(cursor.getShort(offset + 7) != 0);
        entity.setMetric(cursor.getShort(offset + 8) != 0);
        entity.setExerciseType(cursor.getInt(offset + 9));
        entity.setHeight(cursor.getFloat(offset + 10));
        entity.setWeight(cursor.getFloat(offset + 11));
        entity.setMax_heart(cursor.getInt(offset+12));
        entity.setThirdPartyType(cursor.getInt(offset + 13));
        entity.setThirdAccount(cursor.getInt(offset + 14));
        entity.setCreateTime(cursor.getLong(offset + 15));
        entity.setUpdateTime(cursor.getLong(offset + 16));
        entity.setUploadTime(cursor.getLong(offset + 17));
        entity.setProgress(cursor.getInt(offset + 18));
        entity.setPolicy(cursor.getInt(offset + 19));
        entity.setLoginToken(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(UserProfile entity, long rowId) {
        // The key is the text userId set by the caller, so the SQLite rowId from the insert is
        // ignored and the entity is left unchanged.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserProfile entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(UserProfile entity) {
        // A profile counts as keyed only when userId is non-null.
        return entity.getUserId() != null;
    }
    
}
