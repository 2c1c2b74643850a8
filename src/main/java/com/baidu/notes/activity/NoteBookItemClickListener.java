/*
 * Fills the search box with a tapped notebook suggestion and starts a search for it.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.widget.AdapterView;

final class NoteBookItemClickListener implements AdapterView.OnItemClickListener {

	final NoteBookAddActivity activity;

	NoteBookItemClickListener(NoteBookAddActivity noteBookAddActivity) {
		super();
		activity = noteBookAddActivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int index,
			long id) {

		// Taps beyond the suggestion list, for example on a header or footer row, are ignored.
		if (index < 0 || index >= activity.suggestions.size())
			return;
		String bookName = (String) activity.suggestions.get(index);
		// Cleared before setText so NoteBookNameWatcher skips this programmatic change and only
		// turns the flag back on.
		activity.autoCompleteEnabled = false;
		activity.searchInput.setText(bookName);
		activity.searchInput.setSelection(bookName.length());

		activity.showSuggest(bookName);
		activity.startSearch(bookName);
	}
}
