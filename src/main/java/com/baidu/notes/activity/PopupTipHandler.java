/*
 * Shows the main screen's popup tip on message 1 and dismisses it on message 2, so sending 1 keeps
 * the tip up for about two seconds.
 */
package com.baidu.notes.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.baidu.notes.R;
import com.baidu.notes.util.UiUtils;

final class PopupTipHandler extends Handler {

	final MainActivity activity;

	PopupTipHandler(MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}

	public final void handleMessage(Message message) {

		switch (message.what) {
		case 1:
			// Anchored at the top right of mainSlideView, 10dp in from the side and 60dp down.
			activity.popupWindow.showAtLocation(
					(View) activity.findViewById(R.id.mainSlideView),
					Gravity.RIGHT | Gravity.TOP,
					UiUtils.dpToPx(activity, 10),
					UiUtils.dpToPx(activity,60));
			// Queues the dismissal 2000 ms later on this same handler.
			activity.popupHandler.sendEmptyMessageDelayed(2, 2000l);
			break;
		case 2:
			activity.popupWindow.dismiss();
			break;
		}
		super.handleMessage(message);
	}
}
