/*
 * Maps Note objects to rows of the NOTE table for the greenDAO base class, which calls bindValues
 * to fill insert and update statements and readEntity or readKey to turn cursor rows back into
 * objects. Column position is shared by createTable, the Properties ordinals, the 1-based bind
 * indexes and the 0-based cursor offsets, so all four must change together. Unlike the other DAOs
 * here, it hands its session to every note it attaches.
 */
package com.baidu.notes.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baidu.notes.data.model.Note;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTE".
 */
public class NoteDao extends AbstractDao<Note, Long> {

    /**
     * Must match the name written out in createTable and dropTable, which do not use this
     * constant.
     */
    public static final String TABLENAME = "NOTE";

    /**
     * Properties of entity Note; usable in QueryBuilder and for column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NoteServerId = new Property(1, Long.class, "noteServerId", false, "NOTE_SERVER_ID");
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, Long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * The only primitive type here, matching the NOT NULL column: it is bound and read with no
         * null check.
         */
        public final static Property NotebookId = new Property(4, long.class, "notebookId", false, "NOTEBOOK_ID");
        public final static Property State = new Property(5, Integer.class, "state", false, "STATE");
        public final static Property ISTOP = new Property(6, Integer.class, "isTop", false, "ISTOP");
        public final static Property ContentSign = new Property(7, String.class, "contentSign", false, "CONTENT_SIGN");
        public final static Property Square = new Property(8, Integer.class, "square", false, "SQUARE");
    }

    private DaoSession daoSession;

    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "NOTE" and does
        // nothing on an existing table; with false it fails if the table is already there.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTE_SERVER_ID\" INTEGER," + // 1: noteServerId
                "\"CREATE_TIME\" INTEGER," + // 2: createTime
                "\"UPDATE_TIME\" INTEGER," + // 3: updateTime
                "\"NOTEBOOK_ID\" INTEGER NOT NULL ," + // 4: notebookId
                "\"STATE\" INTEGER," + // 5: state
                "\"ISTOP\" INTEGER," + // 6: isTop
                "\"CONTENT_SIGN\" TEXT," + // 7: contentSign
                "\"SQUARE\" INTEGER);"); // 8: square
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Note entity) {
        // The statement is reused, so clearing matters: a null field is skipped below and must end
        // up NULL, not the previous note's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next _id on insert.
        if (id != null) stmt.bindLong(1, id);
        Long noteServerId = entity.getNoteServerId();
        if (noteServerId != null) stmt.bindLong(2, noteServerId);
        Long createTime = entity.getCreateTime();
        if (createTime != null) stmt.bindLong(3, createTime);
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) stmt.bindLong(4, updateTime);
        stmt.bindLong(5, entity.getNotebookId());
        Integer state = entity.getState();
        if (state != null) stmt.bindLong(6, state);
        Integer isTop = entity.getIsTop();
        if (isTop != null) stmt.bindLong(7, isTop);
        String contentSign = entity.getContentSign();
        if (contentSign != null) stmt.bindString(8, contentSign);
        Integer square = entity.getSquare();
        if (square != null) stmt.bindLong(9, square);
    }

    @Override
    protected void attachEntity(Note entity) {
        // The base class attaches first, then the note gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Note readEntity(Cursor cursor, int offset) {
        Note entity = new Note();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        // getLong and getInt cannot return null, so nullable columns are checked with isNull
        // first; offset is where this entity's columns start in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoteServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setNotebookId(cursor.getLong(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsTop(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setContentSign(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSquare(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(Note entity, long rowId) {
        // SQLite's rowId equals _id for an INTEGER PRIMARY KEY, so the note now carries its key
        // for later updates.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Note entity) {
        // An unsaved note, or a null one, yields null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "noteList" to-many relationship of a notebook: every note. */
    public List<Note> _queryNoteBook_NoteList(Long notebookId) {
        // Example: notebook 7 with notes in states 1 and 4 returns both, as no state filter
        // applies here, unlike NoteBook.getNoteList.
        return queryBuilder().where(Properties.NotebookId.eq(notebookId)).list();
    }
}
