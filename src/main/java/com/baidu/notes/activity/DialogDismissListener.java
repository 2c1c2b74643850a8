/*
 * Click listener that dismisses the CustomDialog given to its constructor, whichever view was
 * clicked.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.notes.widget.CustomDialog;

final class DialogDismissListener implements android.view.View.OnClickListener {
    final NoteDetatilActivity activity;
    private final CustomDialog dialog;

    DialogDismissListener(NoteDetatilActivity noteDetatilActivity, CustomDialog customDialog) {
		activity = noteDetatilActivity;
		dialog = customDialog;
	}

	@Override
	public final void onClick(View view) {
       dialog.dismiss();
    }
}
