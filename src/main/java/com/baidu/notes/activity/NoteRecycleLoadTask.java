/*
 * Loads the recycled notes into the activity and its adapter. It then shows the list with clear
 * enabled, or, when the list is null or empty, shows the empty view with clear disabled.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.notes.data.model.NoteRecycle;

final class NoteRecycleLoadTask implements Runnable {
    final UserNoteRecycleActivity activity;

    NoteRecycleLoadTask(UserNoteRecycleActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void run() {
        activity.recycleItems = NoteRecycle.loadNoteRecycle(activity);
		// The adapter is given the list stored on the activity, which is the list
		// NoteRecycleDataListener checks after each removal.
		activity.adapter.setItems(activity.recycleItems);
        if (activity.recycleItems != null && activity.recycleItems.size() > 0) {
            activity.emptyView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            activity.clearButton.setEnabled(true);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
            activity.clearButton.setEnabled(false);
        }
	}
}
