/*
 * Enables the finish action only while the notebook text has non-blank content, and marks the
 * screen as changed after every edit.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CustomNoteBookWatcher implements TextWatcher {
    final CustomNoteBookActivity activity;

    CustomNoteBookWatcher(CustomNoteBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// Because the text is trimmed, text made only of spaces counts as empty and disables
		// finish.
		String str = text.toString().trim();
		if (str != null && str.length() > 0) {
            this.activity.enableFinish();
		} else {
            this.activity.disableFinish();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
        // Runs on every change, including one that leaves the text empty.
        this.activity.markChanged();
	}
}
