/*
 * Runs when the delete dialog's confirm button is tapped. It closes the dialog, then deletes the
 * note or marks it in the database, and updates its notebook's state and cached note list. It then
 * requests a sync by broadcast, drops the row from the adapter's list and refreshes the view.
 */
package com.baidu.notes.adapter;

import android.content.Intent;
import android.view.View;

import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteInfo;

import java.util.Date;

/**
 * 点击右侧删除按钮会跳出提示框，此时点击提示框“删除”按钮之后的动作
 */
final class DeleteConfirmListener implements View.OnClickListener {
    final DeleteClickListener parent;
    private final int position;

    DeleteConfirmListener(final DeleteClickListener cl, int pos) {
        parent = cl;
        position = pos;
    }

    @Override
    public void onClick(final View v) {
        parent.adapter.deleteDialog.cancel();
        // An empty list does nothing; otherwise the position captured when the row was bound is
        // used.
        if (parent.adapter.notes.size() > 0) {
            Long noteID = ((NoteInfo)parent.adapter.notes.get(position)).getNoteId();
            Note note = parent.adapter.noteDao.load(noteID);
            if (note != null) {
                // A note whose state is null or 1 is deleted outright; any other state keeps the
                // row, setting state 4 with a fresh update time.
                if (note.getState() == null || note.getState() == 1) {
                    parent.adapter.noteDao.delete(note);
                } else {
                    note.setState(4);
                    note.setUpdateTime(System.currentTimeMillis());
                    parent.adapter.noteDao.update(note);
                }
                NoteBook nb = parent.adapter.noteBookDao.load(note.getNotebookId());
                // The notebook moves from state 0 to state 3; any other state is left as it is.
                if (nb.getState() == 0) {
                    nb.setState(3);
                    nb.setUpdateTime(new Date().getTime());
                    parent.adapter.noteBookDao.update(nb);
                }
               
                NoteBook noteBook = parent.adapter.noteBookDao.load(note.getNotebookId());
                noteBook.resetNoteList();
                // 广播，请求同步
                Intent intent = new Intent();
                intent.setAction(SyncManager.SYNC_DATA_STARTUP_ACTION);
                parent.adapter.context.sendBroadcast(intent);
            }
            // The row is removed from the list even when no note was found in the database.
            parent.adapter.notes.remove(position);
            parent.adapter.notifyDataSetChanged();
            parent.adapter.listView.closeOpenedItems();
        }
    }

}
