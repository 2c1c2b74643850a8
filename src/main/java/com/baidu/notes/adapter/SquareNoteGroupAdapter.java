/*
 * Adds week group headers to the square note list. setItems computes one label per note from its
 * dump time. The first note of each run of equal dump times gets a year, month and week-of-month
 * label, and the later notes in the run get an empty string. bindDivider shows the header for
 * non-empty labels and the plain divider otherwise.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.notes.R;
import com.baidu.notes.data.model.SquareNoteInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 广场笔记列表 (带分组的) */
public final class SquareNoteGroupAdapter extends SquareNoteBaseAdapter {
    /**
     * Index 0 is empty, and indexes 1 to 6 give the week numeral. Calendar's WEEK_OF_MONTH can be
     * 0 for days before the month's first week.
     */
    private String[] weekNumerals = {"", "一", "二", "三", "四", "五", "六"};
    private List groupLabels = new ArrayList(); // 笔记分组
    
    public SquareNoteGroupAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public final void setItems(List list) {
        // The base class ignores null, and so does this method. Otherwise the labels are rebuilt
        // in list order, so they line up by position with bindDivider.
        super.setItems(list);

        if (list != null) {
            groupLabels.clear();
            long lastDumpTime = 0;
            String label = null;
            String s1 = null;

            for (SquareNoteInfo item : (List<SquareNoteInfo>) list) {
                long time = item.getDumpTime();
                // Each dump time is compared only with the previous one. Dump times 100, 100, 200,
                // 100 give labels at indexes 0, 2 and 3. A first note with dump time 0 matches the
                // initial lastDumpTime and gets an empty label.
                if (time != lastDumpTime) {
                    label = "";
                    // A dump time of 0 or less gives an empty label, so no header is shown for
                    // that note.
                    if (time > 0) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(time);
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH) + 1;
                        int week = cal.get(Calendar.WEEK_OF_MONTH);
                        s1 = "";
                        // Weeks 1 to 6 pick a numeral; any other week value leaves the numeral
                        // empty in the label.
                        if (week > 0 && week < weekNumerals.length) {
                            s1 = weekNumerals[week];
                        }
                        label = String.format(context.getString(R.string.essence_group_label), 
                                    year, month, s1);
                    }

                    groupLabels.add(label);
                    lastDumpTime = time;
                } else {
                    groupLabels.add("");
                }
            }
        }
    }

    @Override
    protected final void bindDivider(SquareNoteViewHolder holder, int position) {
        // Requires a label for every position, which holds as long as the items were set through
        // this class's setItems.
        String label = (String) groupLabels.get(position);
        if (label != null && !"".equals(label)) {
            holder.dividerView.setVisibility(View.GONE);
            holder.weekLabel.setText(label);
            holder.essenceDivider.setVisibility(View.VISIBLE);
        } else {
            holder.essenceDivider.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }
}
