/*
 * Handles a refresh reply for one tab, guarded by loadedFlags[index], which SquareRefreshTimeout
 * shares, so only the first of the two acts. Success shows the notes and resets the page counter
 * to 1, while failure shows null.
 */
package com.baidu.notes.activity;

import com.baidu.notes.util.SquareListListener;

import java.util.List;

final class SquareRefreshCallback implements SquareListListener {
	SquareRefreshCallback(NoteSquareActivity activity, final int i2) {
		this.activity = activity;
		index = i2;
	}

	@Override
	public final void onLoaded(List notes) {
		if (activity.loadedFlags[index]) {
			activity.loadedFlags[index] = false;
			activity.showPageData(index, notes);
			activity.pageNumbers[index] = 1;
		}
	}

	@Override
	public final void onFailure() {
		if (activity.loadedFlags[index]) {
			activity.loadedFlags[index] = false;
			activity.showPageData(index, null);
		}
	}

	final NoteSquareActivity activity;
	private final int index;
}
