/*
 * Starts a manual sync before sharing, guarded by activity.isLoaded. The flag is set true here and
 * cleared by SyncMessageHandler on finish or error. While it is set, taps do not start another
 * sync or show the progress dialog again. dismissDialog is closed on every click.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.util.LogUtils;

final class ShareSyncClickListener implements android.view.View.OnClickListener {
    final NoteDetatilActivity activity;
    private final CustomDialog syncDialog;
    private final SyncManager syncManager;
    private final CustomDialog dismissDialog;

    ShareSyncClickListener(NoteDetatilActivity noteDetatilActivity, CustomDialog customdialog1,
                           SyncManager syncmanager, CustomDialog customdialog2) {
        activity = noteDetatilActivity;
        syncDialog = customdialog1;
        syncManager = syncmanager;
        dismissDialog = customdialog2;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.isLoaded) {
            LogUtils.log("notedetail sync");
            StatService.onEvent(activity, "share_sync", "所有笔记分享-同步并分享");
            // The flag is set before the sync starts, so a second tap during startup is already
            // blocked.
            activity.isLoaded = true;
            syncDialog.show();
            syncManager.manStartSyncData();
        }
        dismissDialog.dismiss();
    }
}
