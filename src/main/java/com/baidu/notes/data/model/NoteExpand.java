package com.baidu.notes.data.model;

import de.greenrobot.dao.DaoException;

import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteContentDao;
import com.baidu.notes.data.NoteDao;

import java.util.List;

/**
 * Helper that works on a note by id alone, mainly to delete it along with its contents.
 */
public class NoteExpand {
    private Long id;

    private transient NoteDao mNoteDao;

    private transient NoteContentDao mNoteContentDao;

    private transient DaoSession daoSession;

    private List noteContentList;

    public NoteExpand(DaoSession daoSession) {
        this.daoSession = daoSession;
        mNoteDao = daoSession != null ? daoSession.getNoteDao() : null;
        // Both DAOs come from the same session, so both are null together or both set.
        mNoteContentDao = daoSession != null ? daoSession.getNoteContentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */

    public List getNoteContentList() {
        if (noteContentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NoteContentDao targetDao = daoSession.getNoteContentDao();
            // With id still null, the query runs for a null note id, so setId must be called
            // before first use.
            List noteContentListNew = targetDao._queryNote_NoteContentList(id);
            synchronized (this) {
                if (noteContentList == null) {
                    noteContentList = noteContentListNew;
                }
            }
        }
        return noteContentList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */

    public synchronized void resetNoteContentList() {
        noteContentList = null;
    }

    /**
     * Deletes the contents of this note, then the note itself.
     * Must be attached to a DAO session.
     */

    public void delete() {
        if (mNoteDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Contents are deleted before the note row. The cached list is reused, so once the list is
        // cached, setId to another note still deletes the first note's contents.
        mNoteContentDao.deleteInTx(getNoteContentList());
        mNoteDao.deleteByKey(id);
    }

}
