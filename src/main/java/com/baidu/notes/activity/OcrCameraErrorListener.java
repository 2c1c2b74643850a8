/*
 * Reacts to a camera failure on the OCR capture screen: it records a statistics event and disables
 * the flash button. When the exception carries a message, it also shows an alert whose OK button
 * opens the camera help page.
 */
package com.baidu.notes.activity;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.widget.CameraErrorListener;

final class OcrCameraErrorListener implements CameraErrorListener {
	OcrCameraErrorListener(OcrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(final Exception exception) {
		StatService.onEvent(activity, "takephoto_authfail", "拍照-相机授权失败确认");
		String s = exception.getMessage();
		activity.flashBtn.setEnabled(false);

		// An exception without a message leaves the flash button disabled but shows no dialog.
		if (null != s) {
			CustomDialog customdialog = new CustomDialog(activity,
					R.layout.dialog_alert_erro);
			customdialog.setCanceledOnTouchOutside(true);
			customdialog.findViewById(R.id.btn_ok).setOnClickListener(
					new CameraHelpClickListener(this, customdialog));
			customdialog.show();
		}
	}

	final OcrActivity activity;
}
