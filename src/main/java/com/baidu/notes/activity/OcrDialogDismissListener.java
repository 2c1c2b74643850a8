/*
 * Click handler that dismisses the dialog it was built with; the stored activity reference is not
 * used here.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.notes.widget.CustomDialog;

final class OcrDialogDismissListener implements View.OnClickListener {
	OcrDialogDismissListener(OcrActivity activity, final CustomDialog customDialog) {
		this.activity = activity;
		dialog = customDialog;
	}

	@Override
	public final void onClick(final View view) {
		dialog.dismiss();
	}

	final OcrActivity activity;
	private final CustomDialog dialog;
}
