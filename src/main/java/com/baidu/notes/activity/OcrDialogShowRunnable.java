/*
 * Runnable that shows the dialog it was built with when it runs; the stored activity is not read.
 */
package com.baidu.notes.activity;

import com.baidu.notes.widget.CustomDialog;

final class OcrDialogShowRunnable implements Runnable {
	OcrDialogShowRunnable(OcrActivity activity, CustomDialog customdialog) {
		this.activity = activity;
		dialog = customdialog;
	}

	@Override
	public final void run() {
		dialog.show();
	}

	final OcrActivity activity;
	private final CustomDialog dialog;
}
