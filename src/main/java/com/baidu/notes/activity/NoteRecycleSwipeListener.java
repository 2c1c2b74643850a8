package com.baidu.notes.activity;

/**
 * Swipe-list callback for the recycle bin list.
 */
final class NoteRecycleSwipeListener implements com.fortysevendeg.swipelistview.c {
    final UserNoteRecycleActivity activity;

    NoteRecycleSwipeListener(UserNoteRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int position) {
        // If the row at this position is already open, a tap closes open rows instead of acting on
        // it.
        if (((Boolean)activity.listView.c.a.get(position)).booleanValue()) {
            activity.listView.h();
            return;
        }
        activity.listView.a(position);
    }

    @Override
    public final int a() {
        // Always reports 0.
        return 0;
    }
}
