/*
 * Decides on each scroll whether the fragment's headerBottom bar is shown. The bar stays hidden
 * while the list header's own bottom layout is still below the list's top padding. It appears once
 * that layout scrolls past the padding or the header is no longer the first child. Every scroll
 * also closes opened swipe items.
 */
package com.baidu.notes.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.baidu.notes.R;
import com.baidu.rp.lib.util.LogUtils;

final class ListScrollListener implements AbsListView.OnScrollListener {

    final SmearBookNoteListFragment fragment;
    
    ListScrollListener(SmearBookNoteListFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Does nothing here; all the work happens in onScroll.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if(view.getAdapter() != null) {
            // With zero items there is no first child to inspect, so the bar keeps its state.
            if(totalItemCount != 0) {
                View headerView = view.getChildAt(0);
                if("note_list_header".equals(headerView.getTag().toString())) {
                    View headerBottomLayout = headerView.findViewById(R.id.note_header_bottom_layout);
                    // Header top plus the layout's offset inside it gives the layout's position in
                    // the list; e.g. header top -40 and layout top 60 give 20, which exceeds a
                    // padding of 10, so the bar stays hidden.
                    if ((headerBottomLayout.getTop() + headerView.getTop()) > view.getPaddingTop()) {
                        fragment.headerBottom.setVisibility(View.GONE);
                    } else {
                        fragment.headerBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    fragment.headerBottom.setVisibility(View.VISIBLE);
                }
                fragment.noteList.closeOpenedItems();
                LogUtils.debug(new StringBuilder(String.valueOf(headerView.getTag().toString())).append("   firstVisibleItem : ").append(firstVisibleItem).toString());
                LogUtils.debug(new StringBuilder("firstChild Top: ").append(headerView.getTop()).append("   ListView Top: ").append(view.getPaddingTop()).toString());
            }
        }
    }

}
