/*
 * Keeps NoteDetatilActivity in step with its pager. On each page selection it records
 * selectedIndex, loads that page's detail view with the activity's notebook and book, refreshes
 * the operation menu and rewrites the title counter. Scroll callbacks do nothing.
 */
package com.baidu.notes.activity;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.widget.NoteDetailView;

final class NoteDetailPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final NoteDetatilActivity activity; 

	NoteDetailPageListener(NoteDetatilActivity noteDetatilActivity) {
		activity = noteDetatilActivity;
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageSelected(int i) {
    	StatService.onEvent(activity, "notedetail_slide", "笔记详情-左右滑");
        activity.selectedIndex = i;
        NoteDetailView noteDetailView = activity.pagerAdapter
                .getDetailView(activity.selectedIndex);
        // A page the adapter has not created has no detail view; then only the title changes.
        if (noteDetailView != null) {
            noteDetailView.setNoteBook(activity.noteBook);
            noteDetailView.setBook(activity.book);
            noteDetailView.loadNoteDetail();
            activity.refreshOperationMenu(noteDetailView.getNoteInfo());
        }
        String s = activity.getText(R.string.note_detail_title).toString();
        // The index is zero-based, so selecting index 2 of 5 notes appends "（3/5）" to the title.
        s = (new StringBuilder(String.valueOf(s))).append("（").append(i + 1)
                .append("/").append(activity.noteList.size()).append("）")
                .toString();
        activity.titleView.setText(s);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
