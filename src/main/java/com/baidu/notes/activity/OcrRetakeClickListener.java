/*
 * Logs a statistics event and closes the OCR result screen with a result code.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

final class OcrRetakeClickListener implements View.OnClickListener {
	OcrRetakeClickListener(OcrResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.setResult(3);
		StatService.onEvent(activity, "rec_retake", "识别结果-重新拍照");
		// This later call replaces the code 3 set above, so the caller receives 9.
		activity.setResult(9);
		activity.finish();
	}

	final OcrResultActivity activity;
}
