/*
 * Loads the notebook's unpublished notes into activity.notes. It then posts
 * activity.refreshRunnable through activity.handler, so the views update on that handler's thread.
 */
package com.baidu.notes.activity;

final class PublishNoteLoadRunnable implements Runnable {
    final PublishNoteListActivity activity;

    PublishNoteLoadRunnable(PublishNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.notes = PublishNoteListActivity.loadUnpublishedNotes(activity, activity.noteBookId);
        activity.handler.post(activity.refreshRunnable);
    }
}
