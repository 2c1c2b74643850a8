/*
 * After a timer delay, closes the custom notebook screen. It returns result code 0
 * (Activity.RESULT_CANCELED) with an empty intent and cancels the save dialog.
 */
package com.baidu.notes.activity;

import android.content.Intent;

import java.util.TimerTask;

final class CustomNoteBookExitTask extends TimerTask {
    final CustomNoteBookActivity activity;

    CustomNoteBookExitTask(CustomNoteBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intentInner = new Intent();
        activity.setResult(0, intentInner);
        activity.finish();
        activity.saveDialog.cancel();
	}
}
