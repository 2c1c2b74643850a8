/*
 * Timeout for one tab's refresh: if loadedFlags still marks it as pending, the flag is cleared and
 * null notes are shown.
 */
package com.baidu.notes.activity;

final class SquareRefreshTimeout implements Runnable {
	SquareRefreshTimeout(NoteSquareActivity activity, final int i2) {
		this.activity = activity;
		index = i2;
	}

	@Override
	public final void run() {
		if (activity.loadedFlags[index]) {
			activity.loadedFlags[index] = false;
			activity.showPageData(index, null);
		}
	}

	final NoteSquareActivity activity;
	private final int index;
}
