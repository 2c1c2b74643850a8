/*
 * Caches a search result row's cover, name, author and publisher views in the row tag.
 */
package com.baidu.notes.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchResultViewHolder {
    ImageView coverView;
    TextView nameView;
    TextView authorView;
    TextView publisherView;
}
