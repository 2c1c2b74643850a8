/*
 * Receives the JSON reply of a text recognition request and fills the OCR result screen. Once
 * cancel has been called, each callback only logs or calls the superclass, so a reply to an
 * abandoned request leaves the screen alone. A non-empty parsed text enables the result controls,
 * shows the text and marks the result as returned. A null, empty or unparsable result shows the
 * failure state instead.
 */
package com.baidu.notes.activity;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.baidu.notes.parser.OcrResultParser;
import com.baidu.rp.lib.net.JsonResponseHandler;
import com.baidu.rp.lib.util.LogUtils;

final class OcrRecognizeResponseHandler extends JsonResponseHandler {
	OcrRecognizeResponseHandler(OcrResultActivity ocractivity) {
		cancelled = false;
		activity = ocractivity;
	}

	/**
	 * This only sets the flag; callbacks that arrive afterwards check it and return without
	 * touching the screen.
	 */
	public final void cancel() {
		cancelled = true;
	}

	@Override
	public final void onSuccess(final int i, final JSONObject jsonobject) {
		super.onSuccess(i, jsonobject);
		LogUtils.log(jsonobject.toString());
		if (!cancelled) {
			String lJsonResult = null;

			try {
				lJsonResult = OcrResultParser
						.parseOcrResult(jsonobject);
				// The id is read from the parser after a successful parse, and it is reset to 0
				// when the JSON cannot be parsed.
				activity.ocrId = OcrResultParser.getLastOcrId();
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				activity.ocrId = 0L;
			}

			if (lJsonResult == null || lJsonResult.equals("")) {
				OcrResultActivity.showOcrFailed(activity);
			} else {
				activity.ocrResultBtn.setEnabled(true);
				activity.selectTxtBtn.setEnabled(true);
				activity.ocrText.setEnabled(true);
				activity.ocrText.setText(lJsonResult);
				activity.progressBar.setVisibility(View.GONE);
				activity.selectText();
				OcrResultActivity.enableMakeSureBtn(activity);
				OcrResultActivity.markResultReturned(activity);
			}
		}
	}

	@Override
	public final void onFailure(final Throwable throwable, final JSONObject jsonobject) {
		if (!cancelled) {
			if (null != throwable) {
				LogUtils.log(throwable.toString());
			}

			if (null != throwable && (throwable instanceof SocketTimeoutException)) {
				OcrResultActivity.showOcrFailed(activity);
				LogUtils.log("ocr time out");
			}

			OcrResultActivity.showOcrFailed(activity);
		}
	}

	@Override
	public final void onFailure(final Throwable throwable, final String s) {
		super.onFailure(throwable, s);
		if (!cancelled) {
			LogUtils.log(s);
			OcrResultActivity.showOcrFailed(activity);
		}
	}

	private boolean cancelled;
	final OcrResultActivity activity;
}
