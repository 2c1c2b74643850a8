/*
 * Starts a manual sync before sharing. The fragment's pendingRefresh flag lets repeated taps start
 * at most one sync, and SyncResultHandler clears the flag on finish or error.
 */
package com.baidu.notes.fragment;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.util.LogUtils;

final class SyncClickListener implements View.OnClickListener {

    private final CustomDialog dialog;
    private final SyncManager syncManager;
    final SmearBookNoteListFragment fragment;
    
    SyncClickListener(SmearBookNoteListFragment fragment, CustomDialog dialog, SyncManager syncManager) {
    	this.fragment=fragment;
        this.dialog = dialog;
        this.syncManager = syncManager;
    }
    
    @Override
    public final void onClick(View v) {
        // A tap while a sync is pending only closes the warning dialog; it closes in both cases.
        if (!fragment.pendingRefresh) {
            LogUtils.debug("noteList sync");
            StatService.onEvent(fragment.mainActivity, "share_sync", "所有笔记分享-同步并分享");
            fragment.pendingRefresh = true;
            dialog.show();
            syncManager.manStartSyncData();
        }
        fragment.noIdWarnDialog.dismiss();
    }
    
};
