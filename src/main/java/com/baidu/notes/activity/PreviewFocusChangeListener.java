/*
 * When the watched view loses focus, the preview screen refreshes its page number; gaining focus
 * does nothing.
 */
package com.baidu.notes.activity;

import android.view.View;

final class PreviewFocusChangeListener implements View.OnFocusChangeListener {
	PreviewFocusChangeListener(PreviewNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(final View view, final boolean flag) {
		if (!flag) {
			activity.refreshPageNumber();
		}
	}

	final PreviewNoteActivity activity;
}
