/*
 * Runnable that only dismisses the dialog it was built with; the stored activity is not read here.
 */
package com.baidu.notes.activity;

import com.baidu.notes.widget.CustomDialog;

final class DismissDialogRunnable implements Runnable {
	DismissDialogRunnable(NoteSquareDetailActivity activity,
			CustomDialog customdialog) {
		this.activity = activity;
		dialog = customdialog;
	}

	@Override
	public final void run() {
		dialog.dismiss();
	}

	final NoteSquareDetailActivity activity;
	private final CustomDialog dialog;
}
