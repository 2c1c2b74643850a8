/*
 * Toggles the note list between ascending and descending update-time order on each tap, greying
 * the page-number control and resetting its state. After sorting, it refreshes the adapter and the
 * overlay copy of the sort controls.
 */
package com.baidu.notes.fragment;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.util.NoteSorter;

final class TimeSortClickListener implements View.OnClickListener {
    final SmearBookNoteListFragment fragment;

    TimeSortClickListener(SmearBookNoteListFragment note_fragment) {
        fragment = note_fragment;
    }

    @Override
    public final void onClick(View view) {
        StatService.onEvent(fragment.mainActivity, "sort_by_time_btn_click", "笔记列表-时间排序");
        fragment.sortByTimeText.setTextColor(fragment.getResources().getColor(R.color.bule_lind_pressed_color));
        fragment.sortByNumberText.setTextColor(fragment.getResources().getColor(R.color.graywhite_bh_color));
        fragment.sortByNumberImage.setImageResource(R.drawable.sort_normal);
        fragment.numberDesc = true;
        fragment.noteList.closeOpenedItems();

        // timeDesc is false after onCreateView and refreshNoteBook, which show time-descending
        // order, so the first tap gives time_asce and sets it true; the next tap returns to
        // time_desc.
        if (fragment.timeDesc) {
            fragment.sortOrder = "time_desc";

            // An empty or null list leaves timeDesc and the arrow unchanged, so the next tap tries
            // the same direction again.
            if (fragment.notes != null && fragment.notes.size() > 0) {
                fragment.noteSorter.sortByUpdateTime(fragment.notes, "desc");
                fragment.timeDesc = false;
                fragment.sortByTimeImage.setImageResource(R.drawable.sort_desc);
            }
        } else {
            fragment.sortOrder = "time_asce";

            if (fragment.notes != null && fragment.notes.size() > 0) {
                fragment.noteSorter.sortByUpdateTime(fragment.notes, "asce");
                fragment.timeDesc = true;
                fragment.sortByTimeImage.setImageResource(R.drawable.sort_asce);
            }
        }

        NoteSorter sorter = fragment.noteSorter;
        sorter.moveTopNotesFirst(fragment.notes);
        fragment.adapter.notifyDataSetChanged();
        fragment.updateSortIndicators();
    }
}
