/*
 * Caches one row's views. The note and notebook sub-holders are created up front, and getView
 * fills every view field before storing the holder as the row's tag.
 */
package com.baidu.notes.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class ItemViewHolder {
	public NoteViewHolder noteHolder;
	public BookViewHolder bookHolder;
	public ImageView deleteButton, restoreButton;
	public LinearLayout backWidthLayout;
	public View noteLayout, bookLayout;
	final NoteRecycleAdapter outerAdapter;

	public ItemViewHolder(NoteRecycleAdapter adapter) {
		outerAdapter = adapter;
		noteHolder = new NoteViewHolder(this);
		bookHolder = new BookViewHolder(this);
	}
}
