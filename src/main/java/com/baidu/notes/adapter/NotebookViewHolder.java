/*
 * Caches a notebook row's name view and check mark in the row's tag.
 */
package com.baidu.notes.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NotebookViewHolder {
    TextView nameView;
    ImageView checkMark;
}
