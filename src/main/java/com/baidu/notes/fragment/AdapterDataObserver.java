/*
 * Keeps the fragment's note count current: on each adapter change it reloads the notebook by
 * noteBookId through the DAO session and shows its count. NoteListHandler registers it when it
 * builds the adapter.
 */
package com.baidu.notes.fragment;

import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;

import com.baidu.notes.data.model.NoteBook;

final class AdapterDataObserver extends DataSetObserver {

    final NoteListHandler handler;
    
    AdapterDataObserver(NoteListHandler handler) {
        this.handler = handler;
    }
    
    @Override  
    public final void onChanged() {
        FragmentActivity activity = handler.fragment.getActivity();
        // Once the fragment is detached nothing is done, and a null load, meaning no such
        // notebook, also skips the update.
        if (activity != null) {
            NoteBook tempNoteBook = handler.fragment.daoSession.getNoteBookDao().load(handler.fragment.noteBookId);
            if (tempNoteBook != null) {
                handler.fragment.showNoteCount(tempNoteBook);
            }
        }
    }
};
