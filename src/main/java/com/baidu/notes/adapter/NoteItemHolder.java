/*
 * Caches the views of one inflated list row so the adapter can rebind a recycled row without
 * looking its views up again; getView fills every field on inflation and stores the holder as the
 * row's tag.
 */
package com.baidu.notes.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * item的holder类
 */
final class NoteItemHolder {
    final NoteListAdapter adapter;

    ImageView extractImage;
    TextView extractText;
    TextView commentText;
    TextView pageNumText;
    TextView publishText;
    TextView publishDivider;
    TextView dateText;
    ImageView listDivider;
    // right slide button
    ImageView deleteImage;
    ImageView shareImage;
    ImageView topImage;
    ImageView topFlag;
    // slide layout width
    LinearLayout itemBackLayout;

    NoteItemHolder(NoteListAdapter nla) {
        adapter = nla;
    }
}
