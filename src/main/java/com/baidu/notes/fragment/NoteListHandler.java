/*
 * Main-thread handler for the note list. Message 1 shows notes and message 2 shows the empty
 * image; both build the adapter on first use and refresh it. Message 3 schedules saving the share
 * cover, and every message ends by updating the sort indicators.
 */
package com.baidu.notes.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.notes.adapter.NoteListAdapter;

final class NoteListHandler extends Handler {

    final SmearBookNoteListFragment fragment;
    
    NoteListHandler(SmearBookNoteListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // What 1 means there is content, so the empty image is hidden; only this case checks
            // the slide shadow.
            case 1:
                fragment.noContentImage.setVisibility(View.GONE);
                fragment.noteList.setVisibility(View.VISIBLE);
                // The adapter is built lazily on the first update; if the activity is gone it
                // stays null and no refresh is made.
                if (fragment.adapter == null) {
                    initAdapter();
                }
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                SmearBookNoteListFragment.showSlideShadowIfNeeded(fragment);
                break;
            case 2:
                // What 2 is the empty state: the image is shown, but the list stays visible and
                // its adapter is still refreshed.
                fragment.noContentImage.setVisibility(View.VISIBLE);
                fragment.noteList.setVisibility(View.VISIBLE);
                if (fragment.adapter == null) {
                    initAdapter();
                }
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                //save the share cover to its temp file
                fragment.handler.postDelayed(new SaveCoverRunnable(this), 100L);
                break;
        }
        // Runs for any what value, including unknown ones, but is skipped once the fragment is
        // detached.
        if(fragment.isAdded() == true) {
            fragment.updateSortIndicators();
        }
    }
    
    /**
     * Wraps the fragment's shared notes list, current sortOrder and noteSorter. It hooks
     * AdapterDataObserver so every notifyDataSetChanged updates the count, then attaches the
     * adapter to the list.
     */
    private void initAdapter() {
        if (fragment.getActivity() != null) {
            fragment.adapter = new NoteListAdapter(fragment.getActivity(), fragment.notes, fragment.noteList, fragment.sortOrder, fragment.noteSorter);
            fragment.adapter.registerDataSetObserver(new AdapterDataObserver(this));
            fragment.noteList.setAdapter(fragment.adapter);
        }
    }
    
};
