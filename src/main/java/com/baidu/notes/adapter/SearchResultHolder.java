/*
 * Caches the views of one search result row, kept in the row's tag, so SearchResultAdapter2 can
 * refill recycled notebook and note rows.
 */
package com.baidu.notes.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchResultHolder {
	final SearchResultAdapter2 adapter;
	
	SearchResultHolder(SearchResultAdapter2 adapter) {
		this.adapter = adapter;
	}

	ImageView cover;
	TextView nameView;
	TextView authorView;
	TextView publisherView;
	TextView noteContentView;
	ImageView dividerView;
}
