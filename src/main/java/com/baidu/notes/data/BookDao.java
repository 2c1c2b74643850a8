/*
 * Maps Book entities to rows of the BOOK table. Each Properties entry pairs an ordinal with a
 * column, and that ordinal fixes both the statement slot (ordinal plus 1) in bindValues and the
 * cursor column (offset plus ordinal) in readEntity, matching the column order in createTable.
 * SQLite fills the _id key on insert, and it is copied back into the entity.
 */
package com.baidu.notes.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baidu.notes.data.model.Book;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BOOK".
 */
public class BookDao extends AbstractDao<Book, Long> {

    public static final String TABLENAME = "BOOK";

    /**
     * Properties of entity Book; usable in QueryBuilder and for column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the bind and read positions
         * below; reordering them in one place alone swaps fields.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookServerId = new Property(1, Long.class, "bookServerId", false, "BOOK_SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Publisher = new Property(4, String.class, "publisher", false, "PUBLISHER");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
    }

    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated create into a no-op; DaoMaster.OpenHelper passes false
        // when it first creates the database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_SERVER_ID\" INTEGER," + // 1: bookServerId
                "\"NAME\" TEXT," + // 2: name
                "\"COVER\" TEXT," + // 3: cover
                "\"PUBLISHER\" TEXT," + // 4: publisher
                "\"AUTHOR\" TEXT);"); // 5: author
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Book entity) {
        // The insert statement is reused across entities, so bindings are cleared first; a null
        // field then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so AUTOINCREMENT assigns a new _id on insert.
        if (id != null) stmt.bindLong(1, id);
        Long bookServerId = entity.getBookServerId();
        if (bookServerId != null) stmt.bindLong(2, bookServerId);
        String name = entity.getName();
        if (name != null) stmt.bindString(3, name);
        String cover = entity.getCover();
        if (cover != null) stmt.bindString(4, cover);
        String publisher = entity.getPublisher();
        if (publisher != null) stmt.bindString(5, publisher);
        String author = entity.getAuthor();
        // Example: author is property 5, so it binds to slot 6 and is read back from offset + 5.
        if (author != null) stmt.bindString(6, author);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, and
        // later when the row is joined with other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        Book entity = new Book();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublisher(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Book entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so later updates and deletes can find
        // its row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Book entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls for Book through this DAO.
        return true;
    }
}
