/*
 * Forwards a tap in the notebook list to PublishNoteBookListActivity.openNoteBook with the tapped
 * position. Parent, view and id are ignored, and no range check is done here.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.widget.AdapterView;

final class NoteBookItemClickListener3 implements AdapterView.OnItemClickListener {
    final PublishNoteBookListActivity activity;

    NoteBookItemClickListener3(PublishNoteBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PublishNoteBookListActivity.openNoteBook(activity, position);
    }
}
