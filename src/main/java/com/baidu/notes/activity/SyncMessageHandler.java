/*
 * Turns sync progress messages into UI actions for the note detail screen. Codes 0 and 1 are only
 * logged. Code 2 clears isLoaded, closes the progress dialog and shares the note through the
 * detail view. Codes 3, 4 and 12 clear isLoaded, close the dialog and show a failure toast. Other
 * codes are ignored.
 */
package com.baidu.notes.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.notes.widget.CustomDialog;
import com.baidu.notes.widget.NoteDetailView;
import com.baidu.rp.lib.util.LogUtils;

final class SyncMessageHandler extends Handler {
    final NoteDetatilActivity activity;
    private final CustomDialog dialog;
    private final NoteDetailView detailView;

    SyncMessageHandler(NoteDetatilActivity noteDetatilActivity, CustomDialog customDialog,
                       NoteDetailView noteDetailView) {
        activity = noteDetatilActivity;
        dialog = customDialog;
        detailView = noteDetailView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                LogUtils.log("notedetail sync start");
                break;
            case 1:
                LogUtils.log("notedetail sync processing");
                break;
            case 2:
                LogUtils.log("notedetail sync finish");
                // Clearing isLoaded lets ShareSyncClickListener start a new sync on the next tap.
                activity.isLoaded = false;
                dialog.dismiss();
                detailView.shareNote(activity);
                break;
            case 3:
            case 4:
            case 12:
                LogUtils.log("notedetail sync error");
                activity.isLoaded = false;
                dialog.dismiss();
                Toast.makeText(activity, "同步失败", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
