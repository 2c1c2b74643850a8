/*
 * Copies the trimmed text of the watched field into the preview screen's pageNumber as the user
 * types.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PreviewTextWatcher implements TextWatcher {
	PreviewTextWatcher(PreviewNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence charsequence,
			final int i, final int i2, final int i3) {
	}

	@Override
	public final void onTextChanged(final CharSequence charsequence,
			final int i, final int i2, final int i3) {
		String s = charsequence.toString().trim();

		// Blank input is ignored, so clearing the field keeps the last non-blank value: typing "
		// 12 " stores 12, and emptying the field afterwards keeps 12.
		if (!s.equals("")) {
			activity.pageNumber = s;
		}
	}

	final PreviewNoteActivity activity;
}
