/*
 * Stores NoteBook entities in the NOTE_BOOK table and reads them back. The columns hold the server
 * id, name, cover, book id, create and update times, a state code and a content sign. Every column
 * is nullable: a null Java field is written as SQL NULL and read back as null. Entities this DAO
 * loads or inserts are given its session.
 */
package com.baidu.notes.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baidu.notes.data.model.NoteBook;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTE_BOOK".
 */
public class NoteBookDao extends AbstractDao<NoteBook, Long> {

    public static final String TABLENAME = "NOTE_BOOK";

    /**
     * Properties of entity NoteBook; usable in QueryBuilder and for column names.
     */
    public static class Properties {
        /**
         * Each entry gives the ordinal, Java type, property name, primary-key flag and column
         * name; the ordinal is also the cursor offset, and the ordinal plus 1 is the bind slot.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NotebookServerId = new Property(1, Long.class, "notebookServerId", false, "NOTEBOOK_SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        /**
         * createTable declares no foreign key for BOOK_ID, so SQLite doesn't check its value
         * against the BOOK table.
         */
        public final static Property BookId = new Property(4, Long.class, "bookId", false, "BOOK_ID");
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(6, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property State = new Property(7, Integer.class, "state", false, "STATE");
        public final static Property ContentSign = new Property(8, String.class, "contentSign", false, "CONTENT_SIGN");
    }

    /**
     * Kept so attachEntity can pass the session to each entity this DAO attaches.
     */
    private DaoSession daoSession;

    public NoteBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The Properties ordinals, bindValues slots and readEntity offsets all depend on this
        // column order; because _id uses AUTOINCREMENT, SQLite doesn't reuse the ids of deleted
        // rows.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_BOOK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTEBOOK_SERVER_ID\" INTEGER," + // 1: notebookServerId
                "\"NAME\" TEXT," + // 2: name
                "\"COVER\" TEXT," + // 3: cover
                "\"BOOK_ID\" INTEGER," + // 4: bookId
                "\"CREATE_TIME\" INTEGER," + // 5: createTime
                "\"UPDATE_TIME\" INTEGER," + // 6: updateTime
                "\"STATE\" INTEGER," + // 7: state
                "\"CONTENT_SIGN\" TEXT);"); // 8: contentSign
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_BOOK\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NoteBook entity) {
        // Clearing is needed because slots skipped for null fields would otherwise keep the
        // previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        Long notebookServerId = entity.getNotebookServerId();
        if (notebookServerId != null) stmt.bindLong(2, notebookServerId);
        String name = entity.getName();
        if (name != null) stmt.bindString(3, name);
        String cover = entity.getCover();
        if (cover != null) stmt.bindString(4, cover);
        Long bookId = entity.getBookId();
        if (bookId != null) stmt.bindLong(5, bookId);
        Long createTime = entity.getCreateTime();
        if (createTime != null) stmt.bindLong(6, createTime);
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) stmt.bindLong(7, updateTime);
        Integer state = entity.getState();
        // state is an Integer but is bound with bindLong, which widens it; readEntity reads it
        // back with getInt.
        if (state != null) stmt.bindLong(8, state);
        String contentSign = entity.getContentSign();
        // Example: contentSign is property 8, so it uses slot 9 here and offset + 8 in readEntity.
        if (contentSign != null) stmt.bindString(9, contentSign);
    }

    @Override
    protected void attachEntity(NoteBook entity) {
        super.attachEntity(entity);
        // Runs the base attachment first, then passes this DAO's session to the entity through
        // __setDaoSession.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NoteBook readEntity(Cursor cursor, int offset) {
        NoteBook entity = new NoteBook();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoteBook entity, int offset) {
        // Each column is checked with isNull first, because getLong or getInt on a NULL column
        // returns 0 and the null would be lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNotebookServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setState(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setContentSign(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(NoteBook entity, long rowId) {
        // Writes SQLite's rowid into the entity, so a NoteBook inserted without an id has its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoteBook entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite an existing NOTE_BOOK row by its _id.
        return true;
    }
}
