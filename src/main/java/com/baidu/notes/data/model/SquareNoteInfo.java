/*
 * Plain serializable record for a note shown to other users. It carries the author name, notebook
 * name, text, creation time, praise count, praise and report flags, a status code and a uid.
 * Setters write fields without checks, and only isEssence derives anything, by comparing status
 * with the essence constant. dumpTime is the only field the constructor does not take; it starts
 * at 0 and changes only through its setter.
 */
package com.baidu.notes.data.model;

import java.io.Serializable;

public class SquareNoteInfo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible edits to the class;
     * changing it makes Java serialization reject data written under the old value.
     */
    private static final long serialVersionUID = 6743275042803294240L;

    /** 广场上的笔记删除状态 */
    public static final int SQUARE_NOTE_STATUS_DELETE = 1;

    /** 广场上的笔记公共状态 */
    public static final int SQUARE_NOTE_STATUS_PUBLISH = 2;

    /** 广场上的笔记举报状态 */
    public static final int SQUARE_NOTE_STATUS_REPORT = 3;

    /** 广场上的笔记精华状态 */
    public static final int SQUARE_NOTE_STATUS_ESSENCE = 4;

    private long id;

    /** 用户名 */
    private String username;

    /** 笔记所在笔记本的名称 */
    private String notebookName;

    /** 笔记内容 */
    private String noteContent;

    /** 笔记创建时间 */
    private long createTime;

    private int praisedCount;

    private boolean hasPraised;

    private boolean hasReported;

    /**
     * Expected to hold one of the four status constants, 1 to 4; setStatus accepts any int, and a
     * value outside them only makes isEssence return false.
     */
    private int status;

    /**
     * Forced to 0 by the constructor whatever the other arguments are, so a new instance reports 0
     * until setDumpTime is called.
     */
    private long dumpTime;

    private String uid;

    public SquareNoteInfo(long id, String username, String notebookName, String noteContent,
            long createTime, int praisedCount, boolean hasPraised, boolean hasReported, int status,
            String uid) {
        this.id = id;
        this.username = username;
        this.notebookName = notebookName;
        this.noteContent = noteContent;
        this.createTime = createTime;
        this.praisedCount = praisedCount;
        this.hasPraised = hasPraised;
        this.hasReported = hasReported;
        this.status = status;
        this.dumpTime = 0;
        this.uid = uid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNotebookName() {
        return notebookName;
    }

    public void setNotebookName(String notebookName) {
        this.notebookName = notebookName;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPraisedCount() {
        return praisedCount;
    }

    public void setPraisedCount(int praisedCount) {
        this.praisedCount = praisedCount;
    }

    public boolean hasPraised() {
        return hasPraised;
    }

    public void setHasPraised(boolean hasPraised) {
        this.hasPraised = hasPraised;
    }

    public boolean hasReported() {
        return hasReported;
    }

    public void setHasReported(boolean hasReported) {
        this.hasReported = hasReported;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True only when status equals 4; for example a note with status 2 gives false, and so does a
     * deleted note with status 1.
     */
    public boolean isEssence() {
        return status == SQUARE_NOTE_STATUS_ESSENCE;
    }

    public long getDumpTime() {
        return dumpTime;
    }

    public void setDumpTime(long dumpTime) {
        this.dumpTime = dumpTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
