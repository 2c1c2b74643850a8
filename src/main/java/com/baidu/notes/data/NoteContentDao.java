/*
 * Stores NoteContent rows, each tied to a note through NOTE_ID and holding a content type code,
 * text, an OCR id, a state code and an update time. Binding and reading follow the Properties
 * ordinals, with SQL NULL and Java null mapped to each other. _queryNote_NoteContentList serves
 * Note's noteContentList relation by selecting rows whose NOTE_ID equals the note's key, and
 * attached entities receive the session.
 */
package com.baidu.notes.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baidu.notes.data.model.NoteContent;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTE_CONTENT".
 */
public class NoteContentDao extends AbstractDao<NoteContent, Long> {

    public static final String TABLENAME = "NOTE_CONTENT";

    /**
     * Properties of entity NoteContent; usable in QueryBuilder and for column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * NoteId links a row to a note; the to-many query at the end of the class filters on this
         * property.
         */
        public final static Property NoteId = new Property(1, Long.class, "noteId", false, "NOTE_ID");
        public final static Property ContentType = new Property(2, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property OcrId = new Property(4, Long.class, "ocrId", false, "OCR_ID");
        public final static Property State = new Property(5, Integer.class, "state", false, "STATE");
        public final static Property UpdateTime = new Property(6, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    private DaoSession daoSession;

    public NoteContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There are seven columns, and for ordinal n the bind slot is n+1 and the cursor column is
        // offset + n; for example, updateTime is ordinal 6, bound to slot 7 and read at offset +
        // 6.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_CONTENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTE_ID\" INTEGER," + // 1: noteId
                "\"CONTENT_TYPE\" INTEGER," + // 2: contentType
                "\"CONTENT\" TEXT," + // 3: content
                "\"OCR_ID\" INTEGER," + // 4: ocrId
                "\"STATE\" INTEGER," + // 5: state
                "\"UPDATE_TIME\" INTEGER);"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_CONTENT\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NoteContent entity) {
        // Clearing first means a null content or ocrId is stored as NULL, not as a value left over
        // from the statement's previous use.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        Long noteId = entity.getNoteId();
        if (noteId != null) stmt.bindLong(2, noteId);
        Integer contentType = entity.getContentType();
        // contentType and state are Integer values; they are bound through bindLong and read back
        // with getInt.
        if (contentType != null) stmt.bindLong(3, contentType);
        String content = entity.getContent();
        if (content != null) stmt.bindString(4, content);
        Long ocrId = entity.getOcrId();
        if (ocrId != null) stmt.bindLong(5, ocrId);
        Integer state = entity.getState();
        if (state != null) stmt.bindLong(6, state);
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) stmt.bindLong(7, updateTime);
    }

    @Override
    protected void attachEntity(NoteContent entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to every NoteContent it attaches, after the base class has
        // done its own attachment.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; the result is null only when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NoteContent readEntity(Cursor cursor, int offset) {
        NoteContent entity = new NoteContent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoteContent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoteId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContentType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOcrId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(NoteContent entity, long rowId) {
        // Sets the generated rowid on the entity, so the inserted object can be updated or deleted
        // by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoteContent entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls for NoteContent through this DAO.
        return true;
    }

    /** Internal query to resolve the "noteContentList" to-many relationship of Note. */
    public List<NoteContent> _queryNote_NoteContentList(Long noteId) {
        // Builds a new query on every call and returns all rows whose NOTE_ID equals noteId, or an
        // empty list when none match; with no ORDER BY, the rows come back in no set order.
        return queryBuilder().where(Properties.NoteId.eq(noteId)).list();
    }
}
