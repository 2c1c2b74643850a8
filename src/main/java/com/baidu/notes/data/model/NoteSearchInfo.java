/*
 * Searches the extracted-text (type 1) and comment (type 4) content rows of notes for a text
 * fragment. Notes and notebooks in states 2, 4 and 5 are skipped. Each note can match on several
 * rows, so a map keyed by note id folds those rows into the single entry already placed in the
 * result list. Entries keep first-seen order, which follows notebook update time and then note
 * update time.
 */
package com.baidu.notes.data.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.notes.data.DaoMaster;
import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteSearchInfo {
    private Long noteId;
    private Long notebookId;
    private String notebookName;
    private String notebookCover;
    private String noteContent;
    private String noteComment;

    public NoteSearchInfo(Long noteId, Long notebookId, String notebookName, String notebookCover, String noteContent, String noteComment) {
        this.noteId = noteId;
        this.notebookId = notebookId;
        this.notebookName = notebookName;
        this.notebookCover = notebookCover;
        this.noteContent = noteContent;
        this.noteComment = noteComment;
    }

    public Long getNoteId() {
        return noteId;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public Long getNotebookId() {
        return notebookId;
    }

    public void setNotebookId(Long notebookId) {
        this.notebookId = notebookId;
    }

    public String getNotebookName() {
        return notebookName;
    }

    public void setNotebookName(String notebookName) {
        this.notebookName = notebookName;
    }

    public String getNotebookCover() {
        return notebookCover;
    }

    public void setNotebookCover(String notebookCover) {
        this.notebookCover = notebookCover;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getNoteComment() {
        return noteComment;
    }

    public void setNoteComment(String noteComment) {
        this.noteComment = noteComment;
    }

    public String toString() {
        return "noteId:" + noteId + " notebookName:" + notebookName + " notebookCover:" + notebookCover + " noteContent:" + noteContent + " noteComment:" + noteComment;
    }

    public static List getSearchInfo(Context context, String str) {
        SQLiteDatabase db = DaoMaster.getReadableDatabase(context);
        List list = new ArrayList();

        // Without a database this returns an empty list, not null.
        if (db == null) {
            return list;
        }
        // Maps note id to the same object held in list, so updates made through the map also
        // change the returned entries.
        Map map = new HashMap();
        // Wildcards in str are not escaped; "a%b" matches any content with "a" followed later by
        // "b".
        String likeParam = '%' + str + '%';
        // Binding order: three notebook states, three note states, content types 1 and 4, then the
        // pattern.
        Cursor cursor = db.rawQuery("select NOTE_CONTENT.NOTE_ID, NOTE.NOTEBOOK_ID, NOTE_CONTENT.CONTENT_TYPE, NOTE_CONTENT.CONTENT," +
                " NOTE_BOOK.NAME, NOTE_BOOK.COVER from NOTE_CONTENT join NOTE on NOTE_CONTENT.NOTE_ID = NOTE._ID" +
                " join NOTE_BOOK on NOTE.NOTEBOOK_ID = NOTE_BOOK._ID where NOTE_BOOK.STATE != ? and NOTE_BOOK.STATE != ? and NOTE_BOOK.STATE != ? " +
                "and NOTE.STATE != ? and NOTE.STATE != ? and NOTE.STATE != ? and (NOTE_CONTENT.CONTENT_TYPE = ? or NOTE_CONTENT.CONTENT_TYPE = ?) " +
                "and CONTENT like ? order by NOTE_BOOK.UPDATE_TIME desc, NOTE.UPDATE_TIME desc", new String[]{"2", "4", "5", "2", "4", "5", "1", "4", likeParam});

        while (cursor.moveToNext()) {
            long noteId = cursor.getLong(0);
            long notebookId = cursor.getLong(1);
            int contentType = cursor.getInt(2);
            String contentStr = cursor.getString(3);
            String name = cursor.getString(4);
            String cover = cursor.getString(5);
            String noteContentText = "";
            String noteCommentText = "";
            // The query only returns types 1 and 4, so exactly one of the two texts gets the row's
            // content, and the other stays "".
            if (contentType == 1) {
                noteContentText = contentStr;
            } else if (contentType == 4) {
                noteCommentText = contentStr;
            }

            // text and comment of one note come in separate rows; merge them into one entry
            if (map.containsKey(noteId)) {
                NoteSearchInfo obj = (NoteSearchInfo) map.get(noteId);
                // Only non-empty text overwrites. For example, a first row of type 1 with "hello"
                // creates an entry with content "hello" and comment "", and a second row of type 4
                // with "nice" fills in the comment. The notebook name and cover stay those of the
                // first row.
                if (!"".equals(noteContentText)) {
                    obj.setNoteContent(noteContentText);
                }
                if (!"".equals(noteCommentText)) {
                    obj.setNoteComment(noteCommentText);
                }
                LogUtils.log(obj.toString());
            } else {
                NoteSearchInfo obj = new NoteSearchInfo(noteId, notebookId, name, cover, noteContentText, noteCommentText);
                map.put(noteId, obj);
                // Added only on first sight, so each note appears once, at the position of its
                // first matching row.
                list.add(obj);
                LogUtils.log(obj.toString());
            }
        }
        cursor.close();
        // The cursor is closed before the database, after every row has been copied into result
        // objects.
        db.close();
        return list;
    }
}
