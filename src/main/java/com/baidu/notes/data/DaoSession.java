/*
 * Builds one DAO per entity table for a single database connection, using the DAO configurations a
 * DaoMaster registered, and exposes them through getters. Each DAO gets its own copy of its
 * configuration with a fresh identity scope of the requested type, so cached entities are never
 * shared between two sessions. Registering each entity class lets the session's generic insert,
 * load and delete calls find the right DAO.
 */
package com.baidu.notes.data;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteContent;
import com.baidu.notes.data.model.Synchrone;
import com.baidu.notes.data.model.UserLogin;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity; with IdentityScopeType.Session, load returns the same instance for a
 * key as long as the session lives.
 */
public class DaoSession extends AbstractDaoSession {

    private final NoteDao noteDao;
    private final NoteBookDao noteBookDao;
    private final NoteContentDao noteContentDao;
    private final BookDao bookDao;
    private final SynchroneDao synchroneDao;
    private final UserLoginDao userLoginDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Every DAO class built here must also be registered in the DaoMaster constructor;
        // otherwise daoConfigMap.get returns null and config throws a NullPointerException.
        noteDao = new NoteDao(config(daoConfigMap, NoteDao.class, type), this);
        noteBookDao = new NoteBookDao(config(daoConfigMap, NoteBookDao.class, type), this);
        noteContentDao = new NoteContentDao(config(daoConfigMap, NoteContentDao.class, type), this);
        bookDao = new BookDao(config(daoConfigMap, BookDao.class, type), this);
        synchroneDao = new SynchroneDao(config(daoConfigMap, SynchroneDao.class, type), this);
        userLoginDao = new UserLoginDao(config(daoConfigMap, UserLoginDao.class, type), this);
        // Maps each entity class to its DAO; an entity class left out here can't be passed to the
        // session's generic methods.
        registerDao(Note.class, noteDao);
        registerDao(NoteBook.class, noteBookDao);
        registerDao(NoteContent.class, noteContentDao);
        registerDao(Book.class, bookDao);
        registerDao(Synchrone.class, synchroneDao);
        registerDao(UserLogin.class, userLoginDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves the master's shared configuration untouched; initIdentityScope then
        // attaches a scope owned only by this session, or none for IdentityScopeType.None.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public NoteBookDao getNoteBookDao() {
        return noteBookDao;
    }

    public NoteContentDao getNoteContentDao() {
        return noteContentDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public SynchroneDao getSynchroneDao() {
        return synchroneDao;
    }

    public UserLoginDao getUserLoginDao() {
        return userLoginDao;
    }
}
