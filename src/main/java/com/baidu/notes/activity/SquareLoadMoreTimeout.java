/*
 * Gives up on a load-more request for one tab: if it is still pending, it clears the flag, steps
 * pageNumbers back by one, logs and shows the same failure toast as a failed reply.
 */
package com.baidu.notes.activity;

import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.rp.lib.util.LogUtils;

final class SquareLoadMoreTimeout implements Runnable {
	SquareLoadMoreTimeout(NoteSquareActivity activity, final int i2) {
		this.activity = activity;
		index = i2;
	}

	@Override
	public final void run() {
		if (activity.pendingFlags[index]) {
			activity.pendingFlags[index] = false;
			-- activity.pageNumbers[index];
			LogUtils.log("request timeout");
			Toast.makeText(activity, activity.getString(R.string.Load_more_fail), Toast.LENGTH_SHORT).show();
		}
	}

	final NoteSquareActivity activity;
	private final int index;
}
