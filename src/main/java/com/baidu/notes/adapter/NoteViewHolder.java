/*
 * Holds the views of a note row: extract image and text, divider, comment, and source notebook
 * text.
 */
package com.baidu.notes.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NoteViewHolder {
	public ImageView extractImage, dividerImage;
	public TextView extractText, commentText, fromText;
	final ItemViewHolder holder;

    NoteViewHolder(ItemViewHolder holder) {
		this.holder = holder;
	}
}
