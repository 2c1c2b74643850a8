/*
 * Confirms the publish warning: publishWarnDialog is dismissed first, then openPreview runs.
 */
package com.baidu.notes.activity;

import android.view.View;

final  class NoteDetailConfirmClickListener implements android.view.View.OnClickListener {
    final NoteDetatilActivity activity;

    NoteDetailConfirmClickListener(NoteDetatilActivity noteDetatilActivity) {
		activity = noteDetatilActivity;
	}

	@Override
	public final void onClick(View view) {
        activity.publishWarnDialog.dismiss();
        activity.openPreview();
    }
}
