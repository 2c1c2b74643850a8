/*
 * Tracks the selected page of the note detail pager and asks for more notes when the last page is
 * reached.
 */
package com.baidu.notes.activity;

import android.support.v4.view.ViewPager;

final class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
	DetailPageChangeListener(NoteSquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(final int i) {
		activity.position = i;
		activity.refreshViewState();
		// A null list skips the load-more check, but the view state has already been refreshed.
		if (null == activity.noteList) {
			return;
		}

		// near the end of the list: fetch more notes
		if (i > activity.noteList.size() - 2) {
			// The test i > size - 2 holds only for the last index; with 10 notes, it fires at
			// position 9.
			activity.loadMoreNotes();
		}
	}

	@Override
	public final void onPageScrolled(final int i, final float f, final int i2) {
	}

	@Override
	public final void onPageScrollStateChanged(final int i) {

	}

	final NoteSquareDetailActivity activity;
}
