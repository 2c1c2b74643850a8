/*
 * Calls requestOcr on the OCR result screen when run.
 */
package com.baidu.notes.activity;

final class OcrResultRunnable implements Runnable {
	OcrResultRunnable(OcrResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		activity.requestOcr();
	}

	final OcrResultActivity activity;
}
