package com.baidu.notes.activity;

import com.baidu.notes.util.SquareListListener;

import java.util.List;

/**
 * Handles the first-page load for one tab; refreshLoadedFlags[index] marks a load still waiting, so
 * only the first of this callback and SquareFirstPageTimeout acts.
 */
final class SquareFirstPageCallback implements SquareListListener {
	SquareFirstPageCallback(NoteSquareActivity activity, final int i2) {
		this.activity = activity;
		index = i2;
	}

	@Override
	public final void onLoaded(List notes) {
		if (activity.refreshLoadedFlags[index]) {
			activity.refreshLoadedFlags[index] = false;
			activity.onRefreshed(index, notes);
			// Page counter resets to 1 only on success; a failed refresh keeps the old page
			// number.
			activity.pageNumbers[index] = 1;
		}
	}

	@Override
	public final void onFailure() {
		if (activity.refreshLoadedFlags[index]) {
			activity.refreshLoadedFlags[index] = false;
			activity.onRefreshed(index, null);
		}
	}

	final NoteSquareActivity activity;
	private final int index;
}
