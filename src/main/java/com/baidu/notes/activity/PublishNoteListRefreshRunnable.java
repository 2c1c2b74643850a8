/*
 * Shows either the note list or the empty view, based on the current activity.notes. The notes are
 * pushed into the adapter only when there is something to show.
 */
package com.baidu.notes.activity;

import android.view.View;

final class PublishNoteListRefreshRunnable implements Runnable {
    final PublishNoteListActivity activity;

    PublishNoteListRefreshRunnable(PublishNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null list is treated the same as an empty one, so the adapter is never given null
        // here.
        if (activity.notes == null || activity.notes.size() <= 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.noteListView.setVisibility(View.GONE);
        } else {
            activity.adapter.setItems(activity.notes);
            activity.emptyView.setVisibility(View.GONE);
            activity.noteListView.setVisibility(View.VISIBLE);
        }
    }
}
