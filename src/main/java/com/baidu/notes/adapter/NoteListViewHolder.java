/*
 * Holds the views of one note-list row, plus its position and the owning NoteBookAdapter, so a
 * reused row can be refilled without repeated view lookups. Only the adapter is set at
 * construction; the other fields start null or zero and must be assigned afterwards.
 */
package com.baidu.notes.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** 笔记列表项 */
final class NoteListViewHolder {
    final NoteBookAdapter adapter;
    NoteListViewHolder(NoteBookAdapter a) {
        adapter = a;
    }
    public int position;
    public ImageView avatarView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public ImageView coverView;
    public ImageView statusIcon;
    public TextView countView;
    public View dividerView;
    public View headerView;
    public View footerView;
    public View bodyView;
}
