/*
 * Handles the reply to a request sent from the OCR result screen by logging it. A parsed result
 * message of 0 logs a fixed text, and any other message is logged as is.
 */
package com.baidu.notes.activity;

import android.content.res.Resources;

import org.json.JSONException;

import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.notes.parser.ResultMessageParser;

final class FeedbackResponseHandler extends NetworkClient {
	FeedbackResponseHandler(OcrResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(final Object obj) {
		String s = (String) obj;
		super.onSuccess(s);
		LogUtils.log(s.toString());

		// Resource and JSON errors are printed and swallowed here, so they do not reach the
		// caller.
		try {
			String s1 = ResultMessageParser.parseResultMessage(s);

			if (s1.equals("0")) {
				LogUtils.log(" 反馈成功");
			} else {
				LogUtils.log(ResultMessageParser.parseResultMessage(s));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final OcrResultActivity activity;
}
