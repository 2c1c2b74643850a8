package com.baidu.notes.activity;

final class PublishNoteLoadRunnable implements Runnable {
    final PublishNoteListActivity activity;

    PublishNoteLoadRunnable(PublishNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The list is replaced as a whole. The view is updated only through the posted
        // refreshRunnable.
        activity.notes = PublishNoteListActivity.access$29300(activity, activity.noteBookId);
        activity.handler.post(activity.refreshRunnable);
    }
}
