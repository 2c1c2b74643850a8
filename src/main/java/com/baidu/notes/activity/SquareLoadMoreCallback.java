/*
 * Handles a load-more reply for one tab. The pendingFlags[index] flag is shared with
 * SquareLoadMoreTimeout, so whichever of the two runs first handles the request and the other does
 * nothing.
 */
package com.baidu.notes.activity;

import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.util.SquareListListener;

import java.util.List;

final class SquareLoadMoreCallback implements SquareListListener {
	SquareLoadMoreCallback(NoteSquareActivity activity, final int i2) {
		this.activity = activity;
		index = i2;
	}

	@Override
	public final void onLoaded(List notes) {
		if (activity.pendingFlags[index]) {
			activity.pendingFlags[index] = false;
			NoteSquareActivity.onLoadMoreComplete(activity, index, notes);
		}
	}

	@Override
	public final void onFailure() {
		if (activity.pendingFlags[index]) {
			activity.pendingFlags[index] = false;
			// On failure, the tab's page counter goes back by one, and a toast reports the
			// failure.
			-- activity.pageNumbers[index];
			Toast.makeText(activity, activity.getString(R.string.Load_more_fail), Toast.LENGTH_SHORT).show();
		}
	}

	final NoteSquareActivity activity;
	private final int index;
}
