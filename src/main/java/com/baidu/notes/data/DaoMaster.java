/*
 * Describes the local database schema and hands out sessions over it. createAllTables and
 * dropAllTables run each DAO's table statement, and OpenHelper calls them when the database file
 * is created or its version changes. The constructor registers every DAO class so newSession can
 * build one DAO per entity. getDefaultDaoSession keeps one writable session per application
 * context, and getReadableDatabase opens a second, read-only connection to the same file.
 */
package com.baidu.notes.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the notes database: the schema, and the one default session the app shares.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * every table and so deletes all local data.
     */
    public static final int SCHEMA_VERSION = 1;
    private static final String DB_NAME = "notes-db";

    private static DaoSession defaultSession;
    private static Context sessionApp;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        NoteDao.createTable(db, ifNotExists);
        NoteBookDao.createTable(db, ifNotExists);
        NoteContentDao.createTable(db, ifNotExists);
        BookDao.createTable(db, ifNotExists);
        SynchroneDao.createTable(db, ifNotExists);
        UserLoginDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        NoteDao.dropTable(db, ifExists);
        NoteBookDao.dropTable(db, ifExists);
        NoteContentDao.dropTable(db, ifExists);
        BookDao.dropTable(db, ifExists);
        SynchroneDao.dropTable(db, ifExists);
        UserLoginDao.dropTable(db, ifExists);
    }

    /** Creates the tables on first open; an upgrade drops and recreates them. */
    static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            // No cursor factory is passed; comparing SCHEMA_VERSION with the stored version
            // decides whether onCreate or onUpgrade runs when the database is opened.
            super(context, DB_NAME, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(NoteDao.class);
        registerDaoClass(NoteBookDao.class);
        registerDaoClass(NoteContentDao.class);
        registerDaoClass(BookDao.class);
        registerDaoClass(SynchroneDao.class);
        registerDaoClass(UserLoginDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** The one session the whole app shares, made on first use from any thread. */
    public static synchronized DaoSession getDefaultDaoSession(Context context) {
        Context app = context.getApplicationContext();
        // one per application object (a test run starts a new one)
        if (defaultSession == null || sessionApp != app) {
            defaultSession = new DaoMaster(new OpenHelper(app).getWritableDatabase()).newSession();
            sessionApp = app;
        }
        return defaultSession;
    }

    public static void initDefaultDaoSession(Context context) {
        getDefaultDaoSession(context);
    }

    /**
     * A separate read-only connection, which the caller may close; null if it can't be opened.
     */
    public static SQLiteDatabase getReadableDatabase(Context context) {
        // Opens the default session first so the file exists and has its tables before the
        // read-only open; otherwise a very first call would fail and return null.
        getDefaultDaoSession(context);
        try {
            return SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            return null;
        }
    }
}
