/*
 * Opens UserWebViewActivity on a fixed help address, with contentType 1 and a fixed title, and
 * then dismisses the camera-error dialog that owns the button.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.notes.widget.CustomDialog;

final class CameraHelpClickListener implements View.OnClickListener {
	CameraHelpClickListener(OcrCameraErrorListener ocracamaerrorlistener,
			CustomDialog customdialog) {
		owner = ocracamaerrorlistener;
		dialog = customdialog;
	}

	@Override
	public final void onClick(final View view) {
		// The owning error listener's activity is the context used to start the web view screen.
		Intent intent = new Intent(owner.activity, UserWebViewActivity.class);
		intent.putExtra("contentType", 1);
		intent.putExtra("loadURL",
				"http://notes.example/inotes/api/qaquestions?categoryId=601");
		intent.putExtra("title", "\u65e0\u6cd5\u4f7f\u7528\u76f8\u673a");
		owner.activity.startActivity(intent);
		dialog.dismiss();
	}

	final OcrCameraErrorListener owner;
	private final CustomDialog dialog;
}
