/*
 * Refreshes the recycle bin after an item is removed. It switches between the list and the empty
 * view, and enables the clear button only while items remain.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.notes.adapter.OnItemRemovedListener;

final class NoteRecycleDataListener implements OnItemRemovedListener {
    final UserNoteRecycleActivity activity;

    NoteRecycleDataListener(UserNoteRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemRemoved() {
        activity.adapter.notifyDataSetChanged();
        // A null list is treated the same as an empty one.
        if (activity.recycleItems != null && activity.recycleItems.size() > 0) {
            activity.emptyView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            activity.clearButton.setEnabled(true);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
            activity.clearButton.setEnabled(false);
        }
        // Any row left swiped open is closed, so the refreshed list shows no open actions.
        activity.listView.closeOpenedItems();
    }

}
