/*
 * Shows the web page failure image and text when it receives a message whose what field is 1.
 * Every message, including any other value, is then passed on to the base Handler.
 */
package com.baidu.notes.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.notes.R;

final class UserWebViewErrorHandler extends Handler {
    final UserWebViewActivity activity;

    UserWebViewErrorHandler(UserWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.loadingImage.setBackgroundResource(R.drawable.remind_fail_img);
            activity.findViewById(R.id.noticeloading).setBackgroundResource(R.drawable.remind_fail_text);
        }
        super.handleMessage(msg);
	}
}
