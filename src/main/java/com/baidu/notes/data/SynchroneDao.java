/*
 * Maps Synchrone rows, each a table name and a timestamp, to the SYNCHRONE table; the greenDAO
 * base class drives bindValues for writes and readEntity for reads. Column order is shared by
 * createTable, the Properties ordinals and the bind and cursor indexes. No session is passed to
 * the entities, which have no relations.
 */
package com.baidu.notes.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baidu.notes.data.model.Synchrone;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SYNCHRONE".
 */
public class SynchroneDao extends AbstractDao<Synchrone, Long> {

    /**
     * Must agree with the name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "SYNCHRONE";

    /**
     * Properties of entity Synchrone; usable in QueryBuilder and for column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TableName = new Property(1, String.class, "tableName", false, "TABLE_NAME");
        public final static Property UpdateTime = new Property(2, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public SynchroneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TABLE_NAME has no UNIQUE constraint, so a second row for the same table name is
        // accepted; nothing in this schema stops duplicates.
        db.execSQL("CREATE TABLE " + constraint + "\"SYNCHRONE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TABLE_NAME\" TEXT," + // 1: tableName
                "\"UPDATE_TIME\" INTEGER);"); // 2: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYNCHRONE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Synchrone entity) {
        // Cleared first so a null tableName or updateTime leaves that parameter NULL instead of a
        // value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String tableName = entity.getTableName();
        if (tableName != null) stmt.bindString(2, tableName);
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) stmt.bindLong(3, updateTime);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Synchrone readEntity(Cursor cursor, int offset) {
        Synchrone entity = new Synchrone();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Synchrone entity, int offset) {
        // All three columns are nullable, so each is checked with isNull; a missing updateTime
        // stays null rather than becoming 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTableName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Synchrone entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's rowId is the new _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Synchrone entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the base class write the new id into the entity after insert.
        return true;
    }
}
