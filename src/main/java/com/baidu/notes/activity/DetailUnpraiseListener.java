/*
 * Counterpart of the like handler for removing a like: when the id matches the note shown, it
 * clears the liked flag, stores the returned count and deselects the like control.
 */
package com.baidu.notes.activity;

import com.baidu.notes.util.LikeListener;

final class DetailUnpraiseListener implements LikeListener {
	DetailUnpraiseListener(NoteSquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLikeUpdated(final long squareId, final int like) {
		if (squareId == activity.currentNote.getId()) {
			activity.currentNote.setHasPraised(false);
			activity.currentNote.setPraisedCount(like);
			activity.markUpdated();
			activity.praiseText.setText(new StringBuilder(String.valueOf(like)).toString());
			activity.praiseLayout.setSelected(false);
		}
	}

	final NoteSquareDetailActivity activity;
}
