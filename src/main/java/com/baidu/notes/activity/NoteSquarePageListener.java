/*
 * On a page selection that differs from currentPage, stores the new index and then calls loadPage
 * and refreshCurrentPage in that order. Reselecting the current page does nothing.
 */
package com.baidu.notes.activity;

final class NoteSquarePageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final NoteSquareActivity activity;

	NoteSquarePageListener(NoteSquareActivity notesquareactivity) {
		activity = notesquareactivity;
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public final void onPageSelected(int i) {
		if (i != activity.currentPage) {
			activity.currentPage = i;
			activity.loadPage(activity.currentPage);
			activity.refreshCurrentPage();
		}
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}
}
