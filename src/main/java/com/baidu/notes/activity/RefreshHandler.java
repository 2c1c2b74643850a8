/*
 * Resets the main screen's exit prompt state for every message, whatever its what code, so only
 * when a message is sent decides the reset.
 */
package com.baidu.notes.activity;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {

	final MainActivity activity;

	RefreshHandler(MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.resetExitPrompted();
	}
}
