package com.baidu.notes.activity;

import com.baidu.notes.util.LikeListener;

/**
 * Applies a successful praise; replies for a note other than the current one are ignored.
 */
final class DetailPraiseListener implements LikeListener {
	DetailPraiseListener(NoteSquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLikeUpdated(final long l1, final int i) {
		if (l1 == activity.currentNote.getId()) {
			// The count comes from the reply, not a local increment.
			activity.currentNote.setHasPraised(true);
			activity.currentNote.setPraisedCount(i);
			activity.markUpdated();
			activity.praiseText.setText(new StringBuilder(String.valueOf(i)).toString());
			activity.praiseLayout.setSelected(true);
		}
	}

	final NoteSquareDetailActivity activity;
}
