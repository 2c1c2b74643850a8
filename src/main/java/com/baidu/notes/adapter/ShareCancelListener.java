/*
 * Closes the sync-before-share prompt when its cancel button is tapped, starting neither a sync
 * nor a share.
 */
package com.baidu.notes.adapter;

import android.view.View;

/**
 * “取消”按钮的点击listener
 */
final class ShareCancelListener implements View.OnClickListener {
    final NoteListAdapter adapter;

    ShareCancelListener(NoteListAdapter nla) {
        adapter = nla;
    }

    @Override
    public void onClick(final View v) {
        adapter.syncDialog.dismiss();
    }
}
