package com.baidu.notes.widget;

/**
 * PullToRefreshListView's callbacks: pulled down to refresh, or scrolled to the end to load more.
 */
public interface PagerLoadListener {
	public void onRefresh();

	public void onLoadMore();
}
