/*
 * Drives the update message of the square screen: message 1 fades it in and posts message 2 to
 * delayHandler one second later, and message 2 fades it out.
 */
package com.baidu.notes.activity;

import android.os.Handler;
import android.os.Message;

final class SquareUpdateHandler extends Handler {
	SquareUpdateHandler(NoteSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message) {
		switch (message.what) {
		case 1:
			// show the update message, then hide it again a second later
			activity.updateMsg.clearAnimation();
			activity.updateMsg.startAnimation(activity.fadeInAnimation);
			activity.delayHandler.sendEmptyMessageDelayed(2, 1000L);
			break;
		case 2:
			// clearAnimation stops any fade still running before the fade-out starts.
			activity.updateMsg.clearAnimation();
			activity.updateMsg.startAnimation(activity.fadeOutAnimation);
			break;
		}

		super.handleMessage(message);
	}

	final NoteSquareActivity activity;
}
