/*
 * Runnable that calls openPublishList on the square screen when it runs.
 */
package com.baidu.notes.activity;

final class SquareRefreshRunnable implements Runnable {
	SquareRefreshRunnable(NoteSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		activity.openPublishList();
	}

	final NoteSquareActivity activity;
}
