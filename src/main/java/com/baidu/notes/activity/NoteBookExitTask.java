/*
 * After a timer delay, closes the screen reached through the owning listener. It returns result
 * code 0 with the chosen notebook id as an extra and cancels the save dialog.
 */
package com.baidu.notes.activity;

import android.content.Intent;

import java.util.TimerTask;

final class NoteBookExitTask extends TimerTask {
	private final Long noteBookId;
    final BookSearchItemClickListener activity;

	NoteBookExitTask(BookSearchItemClickListener activity, Long noteBookId) {
        this.activity = activity;
		this.noteBookId = noteBookId;
	}

	@Override
	public final void run() {
		Intent intentInner = new Intent();
		intentInner.putExtra("noteBookId", noteBookId);
        activity.activity.setResult(0, intentInner);
        activity.activity.finish();
        activity.activity.saveDialog.cancel();
	}
}
