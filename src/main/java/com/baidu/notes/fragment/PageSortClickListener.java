/*
 * Toggles the note list between ascending and descending page-number order on each tap, then
 * refreshes the adapter and the overlay sort bar. It shares sortOrder, numberDesc and timeDesc
 * with the fragment and TimeSortClickListener, so the two listeners pass the active highlight back
 * and forth.
 */
package com.baidu.notes.fragment;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.util.NoteSorter;

final class PageSortClickListener implements View.OnClickListener {
    final SmearBookNoteListFragment fragment;

    PageSortClickListener(SmearBookNoteListFragment note_fragment) {
        fragment = note_fragment;
    }

    @Override
    public final void onClick(View view) {
        StatService.onEvent(fragment.mainActivity, "notelist_sort_page", "笔记列表-页码排序");
        fragment.sortByNumberText.setTextColor(fragment.getResources().getColor(R.color.bule_lind_pressed_color));
        fragment.sortByTimeText.setTextColor(fragment.getResources().getColor(R.color.graywhite_bh_color));
        fragment.sortByTimeImage.setImageResource(R.drawable.sort_normal);
        // Resetting timeDesc makes the next tap on time sort start with descending order.
        fragment.timeDesc = true;
        fragment.noteList.closeOpenedItems();

        // With numberDesc true, as it starts, the first tap sorts ascending and clears the flag;
        // the next tap sorts descending and sets it again.
        if (!fragment.numberDesc) {
            fragment.sortOrder = "number_desc";

            // With no notes only sortOrder changes; the flag and arrow stay put, so the next tap
            // repeats the same direction.
            if (fragment.notes != null && fragment.notes.size() > 0) {
                NoteSorter sorter = fragment.noteSorter;
                sorter.sortByPageNum(fragment.notes, "desc");
                fragment.numberDesc = true;
                fragment.sortByNumberImage.setImageResource(R.drawable.sort_desc);
            }
        } else {
            fragment.sortOrder = "number_asce";

            if (fragment.notes != null && fragment.notes.size() > 0) {
                NoteSorter sorter = fragment.noteSorter;
                sorter.sortByPageNum(fragment.notes, "asce");
                fragment.numberDesc = false;
                fragment.sortByNumberImage.setImageResource(R.drawable.sort_asce);
            }
        }

        NoteSorter sorter = fragment.noteSorter;
        sorter.moveTopNotesFirst(fragment.notes);
        fragment.adapter.notifyDataSetChanged();
        fragment.updateSortIndicators();
    }
}
