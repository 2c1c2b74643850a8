package com.baidu.notes.activity;

import android.view.View;

import com.baidu.rp.lib.util.PrefsStore;

final class OcrFirstTipClickListener implements View.OnClickListener {
	OcrFirstTipClickListener(OcrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// The tip is hidden and flagged as seen so it stays off later.
		activity.takePicShadow.setVisibility(View.GONE);
		PrefsStore.putBoolean("first_in_ocr_camera", false);
		OcrActivity.showLeftHandDialog(activity);
	}

	final OcrActivity activity;
}
