/*
 * Searches local notebooks for a text fragment in the notebook name or in the linked book's
 * publisher or author. It returns one result record per notebook, newest update first. Notebooks
 * in states 2, 4 and 5 are excluded. The setters turn null publisher and author into "", but the
 * constructor and the query path store them as given.
 */
package com.baidu.notes.data.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.notes.data.DaoMaster;

import java.util.ArrayList;
import java.util.List;

public class NoteBookSearchInfo {
    private Long id;
    private String name;
    private String cover;
    private String publisher;
    private String author;

    public NoteBookSearchInfo(Long id, String name, String cover, String publisher, String author) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.publisher = publisher;
        this.author = author;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        // Null becomes "", but the constructor does not apply this rule, so records built by
        // getSearchInfo can still hold null here.
        if (publisher == null) {
            this.publisher = "";
        } else {
            this.publisher = publisher;
        }
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        if (author == null) {
            this.author = "";
        } else {
            this.author = author;
        }
    }

    public String toString() {
        return "id:" + id + " name:" + name + " cover:" + cover + " publisher:" + publisher + " author:" + author;
    }

    public static List getSearchInfo(Context context, String str) {
        SQLiteDatabase db = DaoMaster.getReadableDatabase(context);
        // With no database, the result is null rather than an empty list, so callers must check
        // for null.
        if (db == null) {
            return null;
        }

        List list = new ArrayList();
        // For example, "abc" becomes "%abc%". Any % or _ characters in str are not escaped, so
        // they act as LIKE wildcards.
        String likeParam = '%' + str + '%';
        // Parameters bind in order: three excluded states, then the same pattern for name,
        // publisher and author. The left join keeps notebooks with no BOOK row; their publisher
        // and author are NULL, so for those rows only a name match can pass.
        Cursor cursor = db.rawQuery("select NOTE_BOOK._ID, NOTE_BOOK.NAME, NOTE_BOOK.COVER, BOOK.PUBLISHER, BOOK.AUTHOR " +
                "from NOTE_BOOK left join BOOK on " +
                "NOTE_BOOK.BOOK_ID = BOOK._ID " +
                "where NOTE_BOOK.STATE != ? and NOTE_BOOK.STATE != ? and NOTE_BOOK.STATE != ? " +
                "and (NOTE_BOOK.NAME like ? or BOOK.PUBLISHER like ? or BOOK.AUTHOR like ?) order by NOTE_BOOK.UPDATE_TIME desc",
                new String[]{"2", "4", "5", likeParam, likeParam, likeParam});

        while (cursor.moveToNext()) {
            // Column indexes follow the select list: id, name, cover, publisher, author.
            long noteBookId = cursor.getLong(0);
            String noteBookName = cursor.getString(1);
            String noteBookCover = cursor.getString(2);
            String publisher = cursor.getString(3);
            String author = cursor.getString(4);
            list.add(new NoteBookSearchInfo(noteBookId, noteBookName, noteBookCover, publisher, author));
        }

        cursor.close();
        // Closes the database handle after the cursor, so no handle stays open once the list is
        // built.
        db.close();
        return list;
    }
}
