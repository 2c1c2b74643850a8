/*
 * Forwards pull-to-refresh and load-more events for one pager page to the adapter's
 * PagerActionListener, as onPageRefresh or onPageLoadMore with that page number. Events are
 * dropped while the adapter has no callback.
 */
package com.baidu.notes.adapter;

import com.baidu.notes.widget.PagerLoadListener;

/** 下拉刷新/加载更多 */
final class SquareNotePagerLoadListener implements PagerLoadListener {
    final SquareNoteListPagerAdapter adapter;
    private final int page;

    SquareNotePagerLoadListener(SquareNoteListPagerAdapter a, int p) {
        adapter = a;
        page = p;
    }

    public final void onRefresh() {
        if (adapter.callback != null) {
            adapter.callback.onPageRefresh(page);
        }
    }

    public final void onLoadMore() {
        if (adapter.callback != null) {
            adapter.callback.onPageLoadMore(page);
        }
    }
}
