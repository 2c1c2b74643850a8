/*
 * A notebook row with lazily loaded notes. After greenDAO attaches it, __setDaoSession stores the
 * session and its NoteBookDao; getNoteList, getNoteListWithRecycle, update and refresh need them
 * and throw DaoException on a detached copy, such as one rebuilt by deserialization, since those
 * fields are transient. Both note lists come from one helper that matches NOTEBOOK_ID to this id
 * plus a state condition.
 */
package com.baidu.notes.data.model;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.WhereCondition;

import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteDao;

import java.io.Serializable;
import java.util.List;

/**
 * Database entity for one notebook; travels in Intent extras, so the session and lists are
 * transient. States as in Note: 2 deleted, 4 and 5 in the recycle bin.
 */
public class NoteBook implements Serializable {

    private Long id;
    private Long notebookServerId;
    private String name;
    private String cover;
    /** Linked book row; null or 0 means none. */
    private Long bookId;
    private Long createTime;
    private Long updateTime;
    private Integer state;
    private String contentSign;

    private transient DaoSession daoSession;
    private transient NoteBookDao myDao;

    /**
     * Cached result of getNoteList; null means not yet loaded or reset.
     */
    private transient List<Note> noteList;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: both fields become null and later calls throw.
        myDao = daoSession != null ? daoSession.getNoteBookDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNotebookServerId() {
        return notebookServerId;
    }

    public void setNotebookServerId(Long notebookServerId) {
        this.notebookServerId = notebookServerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getContentSign() {
        return contentSign;
    }

    public void setContentSign(String contentSign) {
        this.contentSign = contentSign;
    }

    /**
     * To-many relationship to the notes shown in lists (state not 2, 4 or 5), resolved on first
     * access and after resetNoteList.
     */
    public List<Note> getNoteList() {
        // The query runs outside the lock, so two threads may both query; the synchronized recheck
        // keeps only the first result, and later changes to notes do not show until resetNoteList.
        if (noteList == null) {
            // Example: notes in states 1, 2 and 4 give only the state 1 note here; a note whose
            // STATE is NULL is also left out, because NULL NOT IN (...) is not true in SQL.
            List<Note> noteListNew = queryNotes(NoteDao.Properties.State.notIn(2, 4, 5));
            synchronized (this) {
                if (noteList == null) {
                    noteList = noteListNew;
                }
            }
        }
        return noteList;
    }

    /** Notes not deleted for good (state not 2), recycled ones included; queried on each call. */
    public List<Note> getNoteListWithRecycle() {
        // Not cached, so every call queries the database; with the same notes it returns states 1
        // and 4, and also skips NULL states.
        return queryNotes(NoteDao.Properties.State.notEq(2));
    }

    private List<Note> queryNotes(WhereCondition stateCondition) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getNoteDao().queryBuilder()
                .where(NoteDao.Properties.NotebookId.eq(id), stateCondition).list();
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNoteList() {
        // Synchronized to pair with the locked check in getNoteList.
        noteList = null;
    }

    /** Convenient call for AbstractDao#update(Object); entity must be attached. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every column of this notebook back by its id.
        myDao.update(this);
    }

    /** Convenient call for AbstractDao#refresh(Object); entity must be attached. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads fields from the row with this id, overwriting unsaved changes in memory.
        myDao.refresh(this);
    }
}
