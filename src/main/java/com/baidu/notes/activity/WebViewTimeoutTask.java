/*
 * Marks a web page load as failed if the view has not reached 100 percent progress when the timer
 * fires. For example, progress of 80 at that moment swaps in the failure image and text.
 */
package com.baidu.notes.activity;

import com.baidu.notes.R;

final class WebViewTimeoutTask implements Runnable {
	final UserWebViewClient client;

	WebViewTimeoutTask (UserWebViewClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		if (client.activity.webView.getProgress() < 100) {
            client.activity.loadingImage.setBackgroundResource(R.drawable.remind_fail_img);
            client.activity.findViewById(R.id.noticeloading).setBackgroundResource(R.drawable.remind_fail_text);
		}
	}
}
