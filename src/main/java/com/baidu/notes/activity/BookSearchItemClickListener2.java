/*
 * Handles a tap on a row of the book search suggestion list. The chosen text fills the search box,
 * a statistics event is logged, and a search starts for that text.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;

final class BookSearchItemClickListener2 implements AdapterView.OnItemClickListener {
	final BookSearchActivity activity;

	BookSearchItemClickListener2(BookSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// A tap at a position at or beyond the size of suggestionList does nothing.
		if (position < activity.suggestionList.size()) {
			String suggestion = (String) activity.suggestionList.get(position);
			// The flag is raised before setText, so it is already true when the edit's text
			// changes.
			activity.isSearching = true;
			activity.searchEdit.setText(suggestion);
			activity.searchEdit.setSelection(suggestion.length());
			// 从搜索sug点击自定义笔记本次数
			StatService.onEvent(activity,"createbook_sugcustombookclick","从搜索sug点击自定义笔记本次数，人数");
			BookSearchActivity.startSearch(activity, suggestion, activity.autoCompleteListView);
		}
	}
}
