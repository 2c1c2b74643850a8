package com.baidu.notes.activity;

import android.view.View;

/**
 * Retry after a network failure: shows progress, then logs the stat event.
 */
final class OcrRetryClickListener implements View.OnClickListener {
	OcrRetryClickListener(OcrResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.startRecognize();
		com.baidu.mobstat.f.a(activity, "rec_nonetwork_retry", "识别结果-无网络-重试");
	}

	final OcrResultActivity activity;
}
