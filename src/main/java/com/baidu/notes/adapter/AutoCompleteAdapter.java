/*
 * Backs the suggestion list shown while the user types a search. updateData replaces the strings
 * and the keyword, and getView draws each string with the first occurrence of the keyword in
 * black. Rows reuse recycled views through an AutoCompleteViewHolder kept in each view's tag.
 * Every row shows a divider except the last one.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.notes.R;

import java.util.ArrayList;
import java.util.List;

/** 搜索框输入时的自动提示列表 */
public final class AutoCompleteAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 before the first updateData. Later updates replace the
     * contents in place rather than swapping the list reference.
     */
    private List items = new ArrayList();
    private String keyword; // 匹配的搜索词

    public AutoCompleteAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * A null list is ignored and leaves both the old items and the old keyword in place. Otherwise
     * the strings are copied into the adapter's own list and the list is redrawn.
     */
    public final void updateData(List list, String s) {
        if (list != null) {
            if (items == null) {
                items = list;
            } else {
                items.clear();
                items.addAll(list);
            }

            keyword = s;
            notifyDataSetChanged();
        }
    }

    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AutoCompleteViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.autocomplete_lv_item, null);
            holder = new AutoCompleteViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.auto_complete_name);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.auto_complete_divier);
            convertView.setTag(holder);
        } else {
            holder = (AutoCompleteViewHolder) convertView.getTag();
        }

        // Items are cast to String, so updateData must be given strings.
        String s = (String) items.get(position);
        // Only the first match is coloured. For example, the item "java notes" with the keyword
        // "notes" gives start 5 and end 10, so characters 5 to 9 get the black span.
        if (s.indexOf(keyword) == -1) {
            holder.nameView.setText(s);
            holder.dividerView.setVisibility(View.VISIBLE);
        } else if (s.indexOf(keyword) >= 0) {
            int start = s.indexOf(keyword);
            int end = keyword.length() + start;
            SpannableStringBuilder style = new SpannableStringBuilder(s);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.nameView.setText(style);
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // The last row hides its divider. Because a recycled view may arrive with the divider
        // hidden, both branches above make it visible first.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
