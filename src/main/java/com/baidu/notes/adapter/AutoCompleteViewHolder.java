/*
 * Caches a suggestion row's text and divider views; it is stored in the row's tag.
 */
package com.baidu.notes.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AutoCompleteViewHolder {
    TextView nameView;
    ImageView dividerView;
}
