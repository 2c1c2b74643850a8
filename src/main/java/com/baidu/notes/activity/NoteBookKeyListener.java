/*
 * Starts a notebook search when Enter is pressed in the search box with non-blank text.
 */
package com.baidu.notes.activity;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.rp.lib.util.LogUtils;

final class NoteBookKeyListener implements View.OnKeyListener {

	final NoteBookAddActivity activity;

	NoteBookKeyListener(NoteBookAddActivity noteBookAddActivity) {
		super();
		activity = noteBookAddActivity;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		// Returning false still lets the EditText handle the key.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {

			String bookName = activity.searchInput.getText().toString().trim();
			// onKey fires for both the key down and key up of one press; clearing the flag below
			// makes only the first of them search.
			if (activity.autoCompleteEnabled && !"".equals(bookName)) {
				LogUtils.debug((new StringBuilder("key hit: ")).append(keyCode)
						.toString());
				activity.autoCompleteEnabled = false;

				activity.startSearch(bookName);
			}
		}
		// The flag stays off until NoteBookNameWatcher sees the next text change and turns it back
		// on.
		return false;
	}
}
