/*
 * Caches the views of one square note row for SquareNoteBaseAdapter and its subclass. It is kept
 * in the row tag and also handed to the like callbacks, which update its count and button once the
 * client reports back. The essence divider and week label are hidden by the base adapter and shown
 * by SquareNoteGroupAdapter on header rows.
 */
package com.baidu.notes.adapter;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 用户笔记列表项 */
public final class SquareNoteViewHolder {
    final SquareNoteBaseAdapter adapter;
    protected SquareNoteViewHolder(SquareNoteBaseAdapter adp) {
        adapter = adp;
    }
    
    TextView usernameView; // 用户名
    TextView notebookView; // 笔记本名
    TextView contentView; // 笔记内容
    TextView timeView; // 创建时间

    FrameLayout praiseButton; // 点赞按钮
    TextView praiseCountView; // 点赞数

    TextView dividerView; // 分割线

    /* 精华笔记分割线 */
    LinearLayout essenceDivider;
    TextView weekLabel; // 时间分组标签
}
