/*
 * Applies sync messages to the user center screen. Message 0 resets the progress bar, and 1 sets
 * its maximum to arg2 and its position to arg1. Messages 2 and 3 both cancel the sync and return
 * the sync row to its idle look. Other codes are ignored.
 */
package com.baidu.notes.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.notes.R;
import com.baidu.notes.data.cloundsync.SyncManager;

final class UserCenterHandler extends Handler {
    final UserCenterActivity activity;

    UserCenterHandler(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.syncProgressBar.setProgress(0);
                break;
            case 1:
                // The maximum is set before the progress so the new value is not clamped to the
                // old maximum. For example, arg1 4 and arg2 10 show 4 of 10.
                activity.syncProgressBar.setMax(msg.arg2);
                activity.syncProgressBar.setProgress(msg.arg1);
                break;
            case 2:
                // The singleton is fetched with the activity's sync handler before cancelling, so
                // the field holds a manager even if it had not been set yet.
                activity.syncManager = SyncManager
                        .getInstance(activity.syncHandler);
                activity.syncManager.cancelSync();
                activity.refreshSyncStatus();
                activity.syncNameText
                        .setText(R.string.user_feedback_manually_sync);
                // INVISIBLE keeps the bar's space in the layout while the count text is shown
                // again.
                activity.syncProgressBar.setVisibility(View.INVISIBLE);
                activity.syncNumText.setVisibility(View.VISIBLE);
                activity.resetManualSyncing();
                break;
            case 3:
                activity.syncManager = SyncManager
                        .getInstance(activity.syncHandler);
                activity.syncManager.cancelSync();
                activity.refreshSyncStatus();
                activity.syncNameText
                        .setText(R.string.user_feedback_manually_sync);
                activity.syncProgressBar.setVisibility(View.INVISIBLE);
                activity.syncNumText.setVisibility(View.VISIBLE);
                activity.resetManualSyncing();
                break;
        }
    }
}
