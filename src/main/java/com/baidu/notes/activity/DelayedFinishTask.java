/*
 * Timer task that returns the created notebook id to the caller with result code 0, finishes the
 * activity and cancels its success dialog. It runs on the Timer's own thread, not the UI thread.
 */
package com.baidu.notes.activity;

import android.content.Intent;

import java.util.TimerTask;

final class DelayedFinishTask extends TimerTask {
	final BookItemClickListener outerListener;
	private final Long noteBookId;

	DelayedFinishTask(BookItemClickListener bookitemclicklistener, Long noteBookId) {
		outerListener = bookitemclicklistener;
		this.noteBookId = noteBookId;
	}

	@Override
	public final void run() {
		Intent intent1 = new Intent();
		intent1.putExtra("noteBookId", noteBookId);
		outerListener.activity.setResult(0, intent1);
		outerListener.activity.finish();
		outerListener.activity.successDialog.cancel();
	}
}
