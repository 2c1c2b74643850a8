/*
 * Loads one note by id from the default DAO session, together with its content rows. It spreads
 * each row into a field chosen by its content type. The int constants are the stored content-type
 * values. Most getters read the wrapped Note, so they need a note that actually loaded.
 */
package com.baidu.notes.data.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteContentDao;

import java.io.Serializable;
import java.util.List;

@SuppressLint("ParcelCreator")
public class NoteInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    // 搜索数据库 字符串不起别名 所以值不要随意更改
    /**
     * extract text
     */
    public static final int EXREACT_TEXT = 1;
    /**
     * extrace img
     */
    public static final int EXTRACT_IMG = 2;
    /**
     * extract web image
     */
    public static final int EXTRACT_WEB_IMG = 3;
    /**
     * note text
     */
    public static final int COMMENT_TEXT = 4;
    /**
     * the number of page
     */
    public static final int PAGE_NUM = 5;

    /**
     * Stays null after the no-arg constructor, or when load finds no row; every getter that
     * delegates to it then throws NullPointerException.
     */
    private Note note;

    // note content
    private String extractText;
    private String extractImg;
    private String extractWebImg;
    private String commentText;
    private String pageNum;

    public NoteInfo() {

    }

    public NoteInfo(long noteId, Context context) {
        DaoSession daoSession = DaoMaster.getDefaultDaoSession(context);

        // load returns null when no NOTE row has this id; the content query below still runs.
        note = daoSession.getNoteDao().load(noteId);
        List noteContents = daoSession.getNoteContentDao().queryBuilder()
                .where(NoteContentDao.Properties.NoteId.eq(noteId))
                .list();

        int length = noteContents.size();
        // If several rows share a type, the last one read wins. Unknown types are ignored, and a
        // type with no row leaves its field null.
        for (int i = 0; i < length; i++) {

            NoteContent noteContent = (NoteContent) noteContents.get(i);
            switch (noteContent.getContentType()) {
                case EXREACT_TEXT:
                    extractText = noteContent.getContent();
                    break;
                case EXTRACT_IMG:
                    extractImg = noteContent.getContent();
                    break;
                case EXTRACT_WEB_IMG:
                    extractWebImg = noteContent.getContent();
                    break;
                case COMMENT_TEXT:
                    commentText = noteContent.getContent();
                    break;
                case PAGE_NUM:
                    pageNum = noteContent.getContent();
                    break;
                default:
                    break;
            }
        }

    }

    public String getExtractText() {
        return extractText;
    }

    public String getExtractImg() {
        return extractImg;
    }

    public String getExtractWebImg() {
        return extractWebImg;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getPageNum() {
        return pageNum;
    }

    public Long getCreateTime() {
        return note.getCreateTime();
    }

    // update times shorter than 13 digits are in seconds and get converted to milliseconds
    public Long getUpdateTime() {
        // Examples: 1500000000 has 10 digits, so it is multiplied to 1500000000000. 1500000000000
        // has 13 digits and is returned unchanged. A null update time gives 0.
        return note.getUpdateTime() == null ? 0 : note.getUpdateTime().toString().length() >= 13 ? note.getUpdateTime() : note.getUpdateTime() * 1000L;
    }

    public Long getNoteId() {
        return note.getId();
    }

    public Long getNoteBookId() {
        return note.getNotebookId();
    }

    public void setNoteBookId(Long notebookId) {
        // Changes only the in-memory Note; nothing is written to the database here.
        note.setNotebookId(notebookId);
    }

    public NoteBook getNoteBook(Context context) {
        DaoSession daoSession = DaoMaster.getDefaultDaoSession(context);
        // Opens a fresh lookup through the default session on each call; the result is not cached.
        return daoSession.getNoteBookDao().load(getNoteBookId());

    }

    public Note getNote() {
        return note;
    }

    public int getNoteIsTop() {
        // Unboxes isTop, so a null isTop on the wrapped note throws NullPointerException.
        return note.getIsTop();
    }

    public Long getNoteServerId() {
        return note.getNoteServerId();
    }

}
