/*
 * Forwards pager actions to the square screen. Refresh and load-more requests are acted on only
 * when they come from the tab currently shown, so events from any other tab are dropped.
 */
package com.baidu.notes.activity;

import com.baidu.notes.adapter.PagerActionListener;

final class SquareAdapterListener implements PagerActionListener {
	SquareAdapterListener(NoteSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final int i2, final int i3) {
		NoteSquareActivity.openNoteDetail(activity, i2, i3);
	}

	@Override
	public final void onPageRefresh(final int i2) {
		if (i2 == activity.currentPage) {
			NoteSquareActivity.refreshPage(activity, activity.currentPage);
		}
	}

	@Override
	public final void onPageLoadMore(final int i2) {
		if (i2 == activity.currentPage) {
			activity.loadMore(activity.currentPage);
		}
	}

	final NoteSquareActivity activity;
}
