/*
 * Stores UserLogin rows in USER_LOGIN, keyed by userLoginId in the _id column, through the
 * greenDAO base class. Writes go through bindValues and reads through readEntity, which either
 * builds a new object with the four-argument constructor or overwrites an existing one with
 * setters; both must follow the column order of createTable and Properties.
 */
package com.baidu.notes.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baidu.notes.data.model.UserLogin;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_LOGIN".
 */
public class UserLoginDao extends AbstractDao<UserLogin, Long> {

    public static final String TABLENAME = "USER_LOGIN";

    /**
     * Properties of entity UserLogin; usable in QueryBuilder and for column names.
     */
    public static class Properties {
        /**
         * The key property is named userLoginId, not id; getKey and updateKeyAfterInsert use its
         * accessors accordingly.
         */
        public final static Property UserLoginId = new Property(0, Long.class, "userLoginId", true, "_id");
        public final static Property UserLoginDate = new Property(1, String.class, "userLoginDate", false, "USER_LOGIN_DATE");
        /**
         * syncTime and flag are primitive and their columns NOT NULL, so they are always bound and
         * are read without isNull checks.
         */
        public final static Property SyncTime = new Property(2, long.class, "syncTime", false, "SYNC_TIME");
        public final static Property Flag = new Property(3, int.class, "flag", false, "FLAG");
    }

    public UserLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LOGIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: userLoginId
                "\"USER_LOGIN_DATE\" TEXT," + // 1: userLoginDate
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 2: syncTime
                "\"FLAG\" INTEGER NOT NULL );"); // 3: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LOGIN\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserLogin entity) {
        // A null userLoginId stays unbound after the clear, so SQLite assigns the next _id on
        // insert.
        stmt.clearBindings();
        Long userLoginId = entity.getUserLoginId();
        if (userLoginId != null) stmt.bindLong(1, userLoginId);
        String userLoginDate = entity.getUserLoginDate();
        if (userLoginDate != null) stmt.bindString(2, userLoginDate);
        stmt.bindLong(3, entity.getSyncTime());
        stmt.bindLong(4, entity.getFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserLogin readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order (id, date, syncTime, flag); reordering columns means
        // changing both this call and the in-place readEntity below.
        return new UserLogin( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userLoginId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userLoginDate
                cursor.getLong(offset + 2), // syncTime
                cursor.getInt(offset + 3)); // flag
    }

    @Override
    public void readEntity(Cursor cursor, UserLogin entity, int offset) {
        entity.setUserLoginId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserLoginDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSyncTime(cursor.getLong(offset + 2));
        entity.setFlag(cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(UserLogin entity, long rowId) {
        // Writes the SQLite rowId, equal to _id for an INTEGER PRIMARY KEY, into userLoginId.
        entity.setUserLoginId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserLogin entity) {
        // Null for a null entity or for one not yet inserted.
        return entity != null ? entity.getUserLoginId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
