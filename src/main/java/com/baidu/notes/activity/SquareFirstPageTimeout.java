/*
 * Timeout for the first-page load of one tab: if refreshLoadedFlags still marks the load as
 * pending, it clears the flag and passes null notes to onRefreshed.
 */
package com.baidu.notes.activity;

final class SquareFirstPageTimeout implements Runnable {
	SquareFirstPageTimeout(NoteSquareActivity activity, final int i2) {
		this.activity = activity;
		index = i2;
	}

	@Override
	public final void run() {
		if (activity.refreshLoadedFlags[index]) {
			activity.refreshLoadedFlags[index] = false;
			activity.onRefreshed(index, null);
		}
	}

	final NoteSquareActivity activity;
	private final int index;
}
