/*
 * Click listener that cancels the activity's networkDialog, the same dialog NoteDeleteHandler
 * dismisses after a delete.
 */
package com.baidu.notes.activity;

import android.view.View;

final class NoteDetailCancelClickListener implements android.view.View.OnClickListener {
    final NoteDetatilActivity activity;

    NoteDetailCancelClickListener(NoteDetatilActivity noteDetatilActivity) {
		activity = noteDetatilActivity;
	}

	@Override
	public final void onClick(View view) {
        activity.networkDialog.cancel();
    }
}
