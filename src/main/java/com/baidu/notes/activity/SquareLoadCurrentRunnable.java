/*
 * Runnable that loads the square tab currently selected, reading currentPage when it runs rather
 * than when it is built.
 */
package com.baidu.notes.activity;

final class SquareLoadCurrentRunnable implements Runnable {
	SquareLoadCurrentRunnable(NoteSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		activity.loadPage(activity.currentPage);
	}

	final NoteSquareActivity activity;
}
