/*
 * Handles a long press on a NoteGridView cell. It maps the position to an index, shows the grid's
 * popup window at the touch point, and then forwards the press to the grid's long-click listener
 * with the mapped index. The touch coordinates come from the MotionEvent given at construction,
 * not from the long-click callback.
 */
package com.baidu.notes.widget;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.baidu.rp.lib.util.LogUtils;

final class NoteGridLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final NoteGridView gridView;
	/**
	 * Read only for its raw screen coordinates when the popup is placed, so it supplies whatever
	 * values it holds at long-press time.
	 */
	private final MotionEvent event;

	NoteGridLongClickListener(NoteGridView gridView, MotionEvent event) {
		this.gridView = gridView;
		this.event = event;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {

		int realIndex = gridView.getRealPosition(position);
		int count = gridView.getNoteBookCount();
		LogUtils.debug("headerCount: " + gridView.getHeaderCount()
				+ " realPosition: " + realIndex + "totalNoteBook:" + count);

		// Out-of-range indexes still return true, which marks the long press as consumed even
		// though nothing is shown.
		if (realIndex < 0 || realIndex >= count) {
			return true;
		}

		ListAdapter adapter = gridView.getAdapter();
		// At index 0 the cell must have an adapter item; with no adapter or a null item, the press
		// is consumed and nothing is shown.
		if (realIndex == 0 && (adapter == null || adapter.getItem(position) == null)) {
			LogUtils.debug("no notebook selected");
			return true;
		}

		LogUtils.debug("position: " + position + "adapter count: "
				+ adapter.getCount());

		float x = event.getRawX();
		float y = event.getRawY();
		// Centres the popup horizontally on the touch and puts its bottom edge at it: x 300 with
		// width 200 gives left 200, and y 500 with height 100 gives top 400.
		if (gridView.popupWindow != null) {
			gridView.popupWindow.showAtLocation(view, Gravity.TOP
					| Gravity.LEFT, (int) x
					- (gridView.popupWindow.getWidth() / 2),
					(int) y - gridView.popupWindow.getHeight());
		}

		// Runs after the popup is shown and passes realIndex rather than the raw position.
		gridView.onItemLongClickListener.onItemLongClick(parent, view, realIndex, id);
		return true;
	}
}
