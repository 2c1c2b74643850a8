/*
 * Opens the note detail screen when a row's front view is tapped, passing the notebook id, the
 * tapped index and the whole notes list. Position 0 is the list header and opens nothing, and
 * every tap closes opened swipe items.
 */
package com.baidu.notes.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.baidu.notes.R;
import com.baidu.notes.activity.NoteDetatilActivity;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;

import java.io.Serializable;

final class SwipeItemListener extends BaseSwipeListViewListener {

    final SmearBookNoteListFragment fragment;
    
    SwipeItemListener(SmearBookNoteListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClickFrontView(int position) {
        // -1 because we're using a header
        if (position > 0) {
            Intent intent = new Intent(fragment.getActivity(), NoteDetatilActivity.class);
            intent.putExtra("noteBookId", fragment.noteBookId);
            intent.putExtra("selectedIndex", position-1);
            intent.putExtra("noteList", (Serializable)fragment.notes);
            // A null shareCover is replaced by the default cover, and message 3 is queued so
            // NoteListHandler saves it. Pending 3s are removed first so only one save is queued.
            if (fragment.shareCover == null) {
                //当还没加载到封面的时候以默认的封面传这个
                fragment.shareCover = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.cover_default);
                //同时要启动一次存储封面
                fragment.handler.removeMessages(3);
                fragment.handler.sendEmptyMessage(3);
            }
            // Request code 100 marks this launch when the fragment receives the activity result.
            fragment.startActivityForResult(intent, 100);
            fragment.getActivity().overridePendingTransition(R.anim.page_right_in,R.anim.page_left_out);
        }
        fragment.noteList.closeOpenedItems();
        super.onClickFrontView(position);
    }
    
};
