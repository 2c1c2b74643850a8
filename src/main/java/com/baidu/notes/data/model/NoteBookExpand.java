package com.baidu.notes.data.model;

import de.greenrobot.dao.DaoException;

import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteDao;

import java.util.List;

/**
 * Helper that works on a notebook by id alone, without loading the NoteBook entity, mainly to
 * cascade deletes.
 */
public class NoteBookExpand {
    private Long id;

    private transient NoteBookDao mNoteBookDao;

    private transient DaoSession daoSession;

    private List noteList;

    public NoteBookExpand(DaoSession daoSession, Long id) {
        this.daoSession = daoSession;
        this.id = id;
        // A null session leaves the helper detached; getNoteList and delete then throw
        // DaoException.
        mNoteBookDao = daoSession != null ? daoSession.getNoteBookDao() : null;

    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */

    public List getNoteList() {
        if (noteList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NoteDao targetDao = daoSession.getNoteDao();
            List noteListNew = targetDao._queryNoteBook_NoteList(id);
            synchronized (this) {
                if (noteList == null) {
                    noteList = noteListNew;
                }
            }
        }
        return noteList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */

    public synchronized void resetNoteList() {
        noteList = null;
    }

    /**
     * Deletes every note of this notebook together with its contents, then the notebook itself.
     * Must be attached to a DAO session.
     */

    public void delete() {
        if (mNoteBookDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        NoteExpand noteExpand = new NoteExpand(daoSession);
        // Uses the cached list, so notes added after the first getNoteList call are not deleted.
        for (int i = 0; i < getNoteList().size(); i++) {
            noteExpand = new NoteExpand(daoSession);
            noteExpand.setId(((Note) getNoteList().get(i)).getId());
            // Each note's content rows are removed before its note row. Notes are removed before
            // the notebook row, so no row is left pointing to a missing parent.
            noteExpand.delete();
        }
        mNoteBookDao.deleteByKey(id);
    }

}
