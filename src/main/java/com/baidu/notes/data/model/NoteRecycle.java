/*
 * Builds the recycle-bin list from one SQL union of notes and notebooks whose state is 4 or 5,
 * sorted by update time descending. Each row becomes a NoteRecycle tagged with RECYCLE_NOTE_ITEM
 * plus a NoteInfo, or RECYCLE_NOTEBOOK_ITEM plus a NoteBook. Notes whose own notebook is in state
 * 4 or 5 are left out of the note half.
 */
package com.baidu.notes.data.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.NoteBookDao;

import java.util.ArrayList;
import java.util.List;

public class NoteRecycle {

    public static final int RECYCLE_NOTE_ITEM = 0;
    public static final int RECYCLE_NOTEBOOK_ITEM = 1;

    /**
     * Selects which of noteInfo or noteBook is filled; the other stays null.
     */
    public int itemType;
    public NoteInfo noteInfo;
    public NoteBook noteBook;

    public NoteRecycle() {

    }

    public NoteRecycle(int itemType, NoteInfo noteInfo, NoteBook noteBook) {
        this.itemType = itemType;
        this.noteInfo = noteInfo;
        this.noteBook = noteBook;
    }


    public static List loadNoteRecycle(Context context) {
        SQLiteDatabase db = DaoMaster.getReadableDatabase(context);
        NoteBookDao noteBookDao = DaoMaster.getDefaultDaoSession(context).getNoteBookDao();
        // The literal kind column tells the two halves apart. Because kind differs, a note and a
        // notebook with the same id and time both survive the union's duplicate removal.
        Cursor cursor = db.rawQuery("select * from (" +
                "select a._id as recycleId, a.UPDATE_TIME, 'note' as kind from NOTE a where (a.state = 4 or a.state = 5) " +
                "and a.NOTEBOOK_ID not in(select _id from NOTE_BOOK b where b.state = 4 or b.state = 5) " +
                "union " +
                "select b._id as recycleId, b.UPDATE_TIME,'notebook' as kind from NOTE_BOOK b where b.state = 4 or b.state = 5" +
                ") c order by c.UPDATE_TIME desc", null);

        List list = new ArrayList();
        while (cursor.moveToNext()) {
            long recycleId = cursor.getLong(0);
            String kind = cursor.getString(2);
            NoteRecycle recycle = new NoteRecycle();
            if ("note".equals(kind)) {
                recycle.itemType = RECYCLE_NOTE_ITEM;
                // Each note entry runs its own NoteInfo load and content query, so the cost grows
                // with the number of recycled notes.
                recycle.noteInfo = new NoteInfo(recycleId, context);
            } else {
                recycle.itemType = RECYCLE_NOTEBOOK_ITEM;
                // load returns null if the row is gone, and that null is stored as the entry's
                // noteBook.
                recycle.noteBook = noteBookDao.load(recycleId);
            }
            list.add(recycle);
        }
        cursor.close();
        return list;
    }
}
