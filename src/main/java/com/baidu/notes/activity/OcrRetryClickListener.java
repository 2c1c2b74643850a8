/*
 * Retry handler for the OCR result screen: recognition restarts first, and the statistics event is
 * recorded after it.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

final class OcrRetryClickListener implements View.OnClickListener {
	OcrRetryClickListener(OcrResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.startRecognize();
		StatService.onEvent(activity, "rec_nonetwork_retry", "识别结果-无网络-重试");
	}

	final OcrResultActivity activity;
}
