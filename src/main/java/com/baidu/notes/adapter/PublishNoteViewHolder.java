/*
 * Caches the three text views of a published-note row, so getView can skip findViewById when the
 * row is reused.
 */
package com.baidu.notes.adapter;

import android.widget.TextView;

final class PublishNoteViewHolder {
	TextView contentView;
	TextView pageNumView;
	TextView updateTimeView;
	final PublishNoteAdapter adapter;

	PublishNoteViewHolder(final PublishNoteAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
