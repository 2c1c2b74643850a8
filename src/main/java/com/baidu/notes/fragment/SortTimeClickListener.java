/*
 * Toggles update-time sorting of the fragment's notes through its noteSorter. Taps alternate
 * descending and ascending order, then top notes are moved first and the adapter is refreshed. It
 * restyles the fragment's sort controls and the views passed in to mark time sort as active and
 * page sort as idle, mirroring SortPageClickListener.
 */
package com.baidu.notes.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.util.NoteSorter;

final class SortTimeClickListener implements View.OnClickListener {

    /**
     * Extra views styled together with the fragment's own controls: the selected ones as active,
     * the others as idle, and otherImageView also takes the new direction icon.
     */
    private final TextView selectedTextView;
    private final TextView otherTextView;
    private final ImageView selectedImageView;
    private final ImageView otherImageView;
    final SmearBookNoteListFragment fragment;
    
    SortTimeClickListener(SmearBookNoteListFragment fragment, TextView selectedTextView, TextView otherTextView, ImageView selectedImageView, ImageView otherImageView) {
    	this.fragment=fragment;
        this.selectedTextView = selectedTextView;
        this.otherTextView = otherTextView;
        this.selectedImageView = selectedImageView;
        this.otherImageView = otherImageView;
    }
    
    @Override
    public final void onClick(View v) {
        StatService.onEvent(fragment.mainActivity, "notelist_sort_time", "笔记列表-时间排序");
        fragment.sortByTimeText.setTextColor(fragment.getResources().getColor(R.color.bule_lind_pressed_color));
        fragment.sortByNumberText.setTextColor(fragment.getResources().getColor(R.color.graywhite_bh_color));
        fragment.sortByNumberImage.setImageResource(R.drawable.sort_normal);
        selectedTextView.setTextColor(fragment.getResources().getColor(R.color.bule_lind_pressed_color));
        otherTextView.setTextColor(fragment.getResources().getColor(R.color.graywhite_bh_color));
        selectedImageView.setImageResource(R.drawable.sort_normal);
        // Setting numberDesc to true makes the next page-sort tap sort ascending, as after
        // TimeSortClickListener.
        fragment.numberDesc = true;
        fragment.noteList.closeOpenedItems();
        // When timeDesc is true the next tap sorts descending. E.g. after SortPageClickListener
        // resets it, one tap gives time_desc and sets it false, and a second tap gives time_asce.
        // With null or empty notes only sortOrder changes.
        if (fragment.timeDesc) {
            //时间倒序排序
            fragment.sortOrder = "time_desc";
            if (fragment.notes != null && fragment.notes.size() > 0) {
                // Unlike page sorting, this goes through the fragment's noteSorter instance rather
                // than a static call.
                fragment.noteSorter.sortByUpdateTime(fragment.notes, "desc");
                fragment.timeDesc = false;
                fragment.sortByTimeImage.setImageResource(R.drawable.sort_desc);
                otherImageView.setImageResource(R.drawable.sort_desc);
            }
        } else {
            //时间顺序排序
            fragment.sortOrder = "time_asce";
            if (fragment.notes != null && fragment.notes.size() > 0) {
                fragment.noteSorter.sortByUpdateTime(fragment.notes, "asce");
                fragment.timeDesc = true;
                fragment.sortByTimeImage.setImageResource(R.drawable.sort_asce);
                otherImageView.setImageResource(R.drawable.sort_asce);
            }
        }
        // Top notes return to the front after every time sort, in either direction.
        NoteSorter.moveTopNotesFirst(fragment.notes);
        fragment.adapter.notifyDataSetChanged();
    }
    
};
