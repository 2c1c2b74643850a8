/*
 * Pager adapter for square note details. setNotes swaps in a list and refreshes the pager. Each
 * page is a freshly inflated SquareNoteDetailView filled with the note at its position and removed
 * again when destroyed.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.notes.R;
import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.notes.widget.SquareNoteDetailView;

import java.util.List;

/**
 * 这是用于广场笔记详情的Pager的Adapter
 */

public class SquareNoteDetailPagerAdapter extends PagerAdapter {
    private Context context;
    private List<SquareNoteInfo> notes;

    public SquareNoteDetailPagerAdapter(Context context){
        this.context = context;
    }

    public final void setNotes(List<SquareNoteInfo> notes){
        // Keeps the caller's list reference rather than copying it. A null list yields an empty
        // pager.
        this.notes = notes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notes == null? 0 : notes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false, so the container's layout params apply and the addView below
        // attaches the view exactly once.
        SquareNoteDetailView detailView = (SquareNoteDetailView) LayoutInflater.from(context).inflate(R.layout.view_square_note_detail, container, false);
        // Out-of-range positions still get a view, just without a note.
        if(notes != null && position >= 0 && position < notes.size()){
            detailView.setNote(notes.get(position));
        }
        container.addView(detailView);
        return detailView;
    }

}
