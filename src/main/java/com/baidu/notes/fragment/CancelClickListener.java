/*
 * Click handler that only dismisses the fragment's noIdWarnDialog; unlike SyncClickListener it
 * starts no sync.
 */
package com.baidu.notes.fragment;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final SmearBookNoteListFragment fragment;
    
    CancelClickListener(SmearBookNoteListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        fragment.noIdWarnDialog.dismiss();
    }
};
