/*
 * Records a statistics event and then starts recognition again on the OCR result screen when its
 * view is clicked.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

final class OcrRerecClickListener implements View.OnClickListener {
	OcrRerecClickListener(OcrResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		StatService.onEvent(activity, "rec_rerec", "识别结果-重新识别");
		activity.startRecognize();
	}

	final OcrResultActivity activity;
}
