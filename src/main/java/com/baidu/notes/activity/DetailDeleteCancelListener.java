/*
 * Closes the report dialog of the note detail screen without reporting anything.
 */
package com.baidu.notes.activity;

import android.view.View;

final class DetailDeleteCancelListener implements View.OnClickListener {
	DetailDeleteCancelListener(NoteSquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.reportDialog.dismiss();
	}

	final NoteSquareDetailActivity activity;
}
