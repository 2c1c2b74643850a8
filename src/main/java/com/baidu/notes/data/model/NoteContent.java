/*
 * One content row belonging to a note by noteId; after attachment, __setDaoSession keeps only the
 * NoteContentDao, which update needs. The link is a plain id with no cached Note, so nothing here
 * loads the note back.
 */
package com.baidu.notes.data.model;

import de.greenrobot.dao.DaoException;

import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteContentDao;

import java.io.Serializable;

/**
 * One content row of a note; contentType holds a NoteInfo type constant (1 text, 2 image,
 * 3 web image, 4 comment, 5 page number).
 */
public class NoteContent implements Serializable {

    private Long id;
    private Long noteId;
    private Integer contentType;
    private String content;
    private Long ocrId;
    private Integer state;
    private Long updateTime;

    /**
     * Transient, so a deserialized copy is detached and update throws until it is attached again.
     */
    private transient NoteContentDao myDao;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session clears myDao, detaching the row.
        myDao = daoSession != null ? daoSession.getNoteContentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNoteId() {
        return noteId;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    /** To-one setter: links this row to the note by its id. */
    public void setNote(Note note) {
        // Copies the id at call time: a note not yet inserted has a null id, so insert the note
        // before linking content to it; a null note clears the link.
        noteId = note == null ? null : note.getId();
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getOcrId() {
        return ocrId;
    }

    public void setOcrId(Long ocrId) {
        this.ocrId = ocrId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /** Convenient call for AbstractDao#update(Object); entity must be attached. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Saves all fields by the row's id.
        myDao.update(this);
    }
}
