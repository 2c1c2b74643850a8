/*
 * Applies a successful like to the detail screen: when the id matches the note shown, it marks the
 * note liked, stores the new count and updates the count text and selected state.
 */
package com.baidu.notes.activity;

import com.baidu.notes.util.LikeListener;

final class DetailPraiseListener implements LikeListener {
	DetailPraiseListener(NoteSquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLikeUpdated(final long squareId, final int like) {
		if (squareId == activity.currentNote.getId()) {
			activity.currentNote.setHasPraised(true);
			activity.currentNote.setPraisedCount(like);
			activity.markUpdated();
			activity.praiseText.setText(new StringBuilder(String.valueOf(like)).toString());
			activity.praiseLayout.setSelected(true);
		}
	}

	final NoteSquareDetailActivity activity;
}
