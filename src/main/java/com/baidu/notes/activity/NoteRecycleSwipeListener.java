/*
 * Makes a tap on a recycle bin row toggle its swipe actions. Tapping an open row closes all open
 * rows, and tapping a closed row animates it open.
 */
package com.baidu.notes.activity;

final class NoteRecycleSwipeListener implements com.fortysevendeg.swipelistview.SwipeListViewListener {
    final UserNoteRecycleActivity activity;

    NoteRecycleSwipeListener(UserNoteRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClickFrontView(int position) {
        // opened.rows holds one Boolean per position that tells whether that row is currently
        // open.
        if (((Boolean)activity.listView.opened.rows.get(position)).booleanValue()) {
            activity.listView.closeOpenedItems();
            return;
        }
        activity.listView.openAnimate(position);
    }

    @Override
    public final int onChangeSwipeMode() {
        // Returns 0 for every call.
        return 0;
    }
}
