/*
 * Publishes the note at the tapped list position by passing it to
 * PublishNoteListActivity.publishNote.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.notes.data.model.NoteInfo;

final class PublishNoteItemClickListener implements AdapterView.OnItemClickListener {
    final PublishNoteListActivity activity;

    PublishNoteItemClickListener(PublishNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside activity.notes are ignored instead of throwing
        // IndexOutOfBoundsException, for example one from a list that has shrunk since it was
        // drawn.
        if (position < 0 || position >= activity.notes.size()) {
            return;
        }
        NoteInfo noteInfo = activity.notes.get(position);
        PublishNoteListActivity.publishNote(activity, noteInfo);
    }
}
