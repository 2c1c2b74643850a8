/*
 * Reacts to the outcome of reporting the shown note: success shows a confirmation, flags the note
 * as reported and selects the report button, while a duplicate report only shows a short toast.
 */
package com.baidu.notes.activity;

import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.util.AccusationListener;

final class DetailReportListener implements AccusationListener {
	DetailReportListener(NoteSquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		activity.showReportSuccess();
		activity.currentNote.setHasReported(true);
		activity.btnReport.setSelected(true);
		activity.markUpdated();
	}

	@Override
	public final void onDuplicate() {
		Toast.makeText(activity, activity.getString(R.string.square_note_repeat_report), Toast.LENGTH_SHORT).show();
	}

	final NoteSquareDetailActivity activity;
}
