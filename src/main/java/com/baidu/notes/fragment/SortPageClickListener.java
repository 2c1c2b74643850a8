/*
 * Toggles page-number sorting of the fragment's notes. Each tap alternates descending and
 * ascending order, resorts the shared notes list in place, moves top notes first and refreshes the
 * adapter. It also restyles the fragment's own sort controls and the views passed in, marking page
 * sort as active and time sort as idle.
 */
package com.baidu.notes.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.util.NoteSorter;

final class SortPageClickListener implements View.OnClickListener {

    /**
     * Views passed in alongside the fragment's own controls: the selected ones get the active
     * style and the others the idle style, and otherImageView also shows the new direction icon.
     */
    private final TextView selectedTextView;
    private final TextView otherTextView;
    private final ImageView selectedImageView;
    private final ImageView otherImageView;
    final SmearBookNoteListFragment fragment;
    
    SortPageClickListener(SmearBookNoteListFragment fragment, TextView selectedTextView, TextView otherTextView, ImageView selectedImageView, ImageView otherImageView) {
    	this.fragment=fragment;
        this.selectedTextView = selectedTextView;
        this.otherTextView = otherTextView;
        this.selectedImageView = selectedImageView;
        this.otherImageView = otherImageView;
    }
    
    @Override
    public final void onClick(View v) {
        StatService.onEvent(fragment.mainActivity, "notelist_sort_page", "笔记列表-页码排序");
        fragment.sortByNumberText.setTextColor(fragment.getResources().getColor(R.color.bule_lind_pressed_color));
        fragment.sortByTimeText.setTextColor(fragment.getResources().getColor(R.color.graywhite_bh_color));
        fragment.sortByTimeImage.setImageResource(R.drawable.sort_normal);
        selectedTextView.setTextColor(fragment.getResources().getColor(R.color.bule_lind_pressed_color));
        otherTextView.setTextColor(fragment.getResources().getColor(R.color.graywhite_bh_color));
        selectedImageView.setImageResource(R.drawable.sort_normal);
        // Resetting timeDesc makes the next time-sort tap sort descending again.
        fragment.timeDesc = true;
        fragment.noteList.closeOpenedItems();

        // numberDesc records the direction now shown. When it is false, as on the first tap, the
        // notes sort descending and it becomes true; the next tap sorts ascending. With no notes
        // only sortOrder changes, and the flag and icons keep their state.
        if (!fragment.numberDesc) {
            //页码倒序排序
            fragment.sortOrder = "number_desc";
            if (fragment.notes != null && fragment.notes.size() > 0) {
                NoteSorter.sortByPageNum(fragment.notes, "desc");
                fragment.numberDesc = true;
                fragment.sortByNumberImage.setImageResource(R.drawable.sort_desc);
                otherImageView.setImageResource(R.drawable.sort_desc);
            }
        } else {
            //页码顺序排序
            fragment.sortOrder = "number_asce";
            if (fragment.notes != null && fragment.notes.size() > 0) {
                NoteSorter.sortByPageNum(fragment.notes, "asce");
                fragment.numberDesc = false;
                fragment.sortByNumberImage.setImageResource(R.drawable.sort_asce);
                otherImageView.setImageResource(R.drawable.sort_asce);
            }
        }
        // Runs after either direction, so top notes stay at the front whatever the page order.
        NoteSorter.moveTopNotesFirst(fragment.notes);
        fragment.adapter.notifyDataSetChanged();
    }
    
};
