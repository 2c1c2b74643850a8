/*
 * Converts a raw grid position into the index from getRealPosition and passes the click on to the
 * grid's own item listener with that index.
 */
package com.baidu.notes.widget;

import android.view.View;
import android.widget.AdapterView;

final class NoteGridItemClickListener implements AdapterView.OnItemClickListener {

	final NoteGridView gridView;

	NoteGridItemClickListener(NoteGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		int realPosition = gridView.getRealPosition(position);
		// A negative result from getRealPosition, or an index above getNoteBookCount, ends the
		// click without any callback.
		if (realPosition < 0 || gridView.getNoteBookCount() < realPosition) {
			return;
		}
		gridView.onItemClickListener.onItemClick(parent, view, realPosition, id);
	}

}
