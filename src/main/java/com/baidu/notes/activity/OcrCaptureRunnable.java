/*
 * Grabs the current camera preview frame and passes it to the OCR screen as the taken picture; a
 * null frame is skipped.
 */
package com.baidu.notes.activity;

import android.graphics.Bitmap;

final class OcrCaptureRunnable implements Runnable {
	OcrCaptureRunnable(OcrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Bitmap bitmap = activity.cameraView.getPreviewBitmap();

		if (bitmap != null) {
			OcrActivity.onPictureTaken(activity, bitmap);
		}
	}

	final OcrActivity activity;
}
