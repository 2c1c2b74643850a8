/*
 * Starts a sync from the prompt's confirm button: when none is running it sets the adapter's
 * syncing flag, shows the progress dialog and asks the manager to sync. The prompt closes either
 * way.
 */
package com.baidu.notes.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.util.LogUtils;

/**
 * “同步并分享”按钮的点击
 */
final class SyncShareListener implements View.OnClickListener {
    final NoteListAdapter adapter;
    private final CustomDialog dialog;
    private final SyncManager syncManager;

    SyncShareListener(NoteListAdapter nla, CustomDialog cd, SyncManager sm) {
        adapter = nla;
        dialog = cd;
        syncManager = sm;
    }

    @Override
    public void onClick(final View v) {
        // Only SyncHandler clears this flag, when a sync finishes or fails, so taps in between
        // start nothing.
        if (!adapter.isSyncing) {
            LogUtils.log("notelist sync");
            StatService.onEvent(adapter.context, "share_sync", "所有笔记分享-同步并分享");
            adapter.isSyncing = true;
            dialog.show();
            syncManager.manStartSyncData();
        }
        adapter.syncDialog.dismiss();
    }
}
