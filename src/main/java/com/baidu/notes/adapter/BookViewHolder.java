/*
 * Holds the views of a notebook row (note count, cover, title, author and publisher), which
 * NoteRecycleAdapter.getView fills in.
 */
package com.baidu.notes.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BookViewHolder {
	public TextView noteCountText;
	public ImageView coverImage;
	public TextView bookTitleText;
	public TextView authorText;
	public TextView publisherText;
	final ItemViewHolder holder;

    BookViewHolder(ItemViewHolder holder) {
		this.holder = holder;
	}
}
