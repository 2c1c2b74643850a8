/*
 * Confirms the report dialog: it closes reportDialog first, then asks the detail screen to report
 * the note currently shown.
 */
package com.baidu.notes.activity;

import android.view.View;

final class DetailDeleteConfirmListener implements View.OnClickListener {
	DetailDeleteConfirmListener(NoteSquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.reportDialog.dismiss();
		activity.reportCurrentNote();
	}

	final NoteSquareDetailActivity activity;
}
