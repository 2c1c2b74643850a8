/*
 * A greenDAO-style entity for one note row. It holds its columns, plus caches for its notebook (a
 * to-one link via notebookId) and its content list (a to-many link via id). The session passed to
 * __setDaoSession provides the DAOs used by the lazy getters and by delete, update and refresh.
 * Until a session is attached, those calls throw DaoException. The publish flag lives in square,
 * where 1 means published and 0 means not.
 */
package com.baidu.notes.data.model;

import de.greenrobot.dao.DaoException;

import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteContentDao;
import com.baidu.notes.data.NoteDao;

import java.io.Serializable;
import java.util.List;

public class Note implements Serializable {

    private Long id;
    private Long noteServerId;
    private Long createTime;
    private Long updateTime;
    /**
     * A primitive long, so a note always has a notebook id, 0 when never set; this backs the
     * not-null rule enforced in setNoteBook.
     */
    private long notebookId;
    /**
     * These defaults only apply to the no-arg and id-only constructors. The full constructor
     * overwrites them with whatever is passed, including null.
     */
    private Integer state = 1;
    private Integer isTop = 0;
    private String contentSign;
    private Integer square = 0;

    /**
     * Transient, so after deserialization both are null and the entity behaves as detached until
     * __setDaoSession is called again.
     */
    private transient NoteDao myDao;

    private transient DaoSession daoSession;

    private NoteBook noteBook;
    /**
     * Records which notebookId the cached noteBook was loaded for, so getNoteBook can tell when
     * the cache is stale.
     */
    private Long noteBook__resolvedKey;

    /**
     * Null means not loaded yet; getNoteContentList fills it once and keeps it until
     * resetNoteContentList clears it.
     */
    private List noteContentList;

    public Note() {
    }

    public Note(Long id) {
        this.id = id;
    }

    public Note(Long id, Long noteServerId, Long createTime, Long updateTime, long notebookId, Integer state, Integer isTop, String contentSign, Integer square) {
        this.id = id;
        this.noteServerId = noteServerId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.notebookId = notebookId;
        this.state = state;
        this.isTop = isTop;
        this.contentSign = contentSign;
        this.square = square;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getNoteDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNoteServerId() {
        return noteServerId;
    }

    public void setNoteServerId(Long noteServerId) {
        this.noteServerId = noteServerId;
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

    public long getNotebookId() {
        return notebookId;
    }

    public void setNotebookId(long notebookId) {
        this.notebookId = notebookId;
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

    public Integer getSquare() {
        return square;
    }

    public void setSquare(Integer square) {
        this.square = square;
    }

    public boolean hasPublished() {
        // Unboxes square, so this throws NullPointerException if square was set to null.
        return square.intValue() == 1;
    }

    public void publish() {
        square = 1;
    }

    public void cancelPublish() {
        square = 0;
    }

    /**
     * To-one relationship, loaded on first access.
     */

    public NoteBook getNoteBook() {
        long __key = this.notebookId;
        // Reloads whenever the id differs from the cached key. For example, with notebookId 7 and
        // a cached key of 7, the cached book is returned. After setNotebookId(9), 9 differs from
        // 7, so the book is loaded again. A null result from load is cached too.
        if (noteBook__resolvedKey == null || !noteBook__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NoteBookDao targetDao = daoSession.getNoteBookDao();
            NoteBook noteBookNew = targetDao.load(__key);
            // Only the assignment is locked; the load runs outside the lock, so concurrent callers
            // may each load, and the last one to assign wins.
            synchronized (this) {
                noteBook = noteBookNew;
                noteBook__resolvedKey = __key;
            }
        }
        return noteBook;
    }

    public void setNoteBook(NoteBook noteBook) {
        if (noteBook == null) {
            throw new DaoException("To-one property 'notebookId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.noteBook = noteBook;
            notebookId = noteBook.getId();
            // Keeps the key equal to the new notebookId, so the next getNoteBook returns this
            // object without querying.
            noteBook__resolvedKey = notebookId;
        }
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
            // Queries content rows by this note's id. Later changes to those rows are not seen
            // until resetNoteContentList is called.
            List noteContentListNew = targetDao._queryNote_NoteContentList(id);
            synchronized (this) {
                // Checked again under the lock, so if another thread already stored a list, that
                // first list is kept and this query's result is dropped.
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
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes only this note's row through the note DAO; it does not touch the note's content
        // rows.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public Integer getIsTop() {
        return isTop;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }
}
