/*
 * Receives sync progress messages: codes 0 and 1 are only logged, 2 closes the progress dialog and
 * shares the note, and 3 or 12 close it with a failure toast. Both end cases clear the adapter's
 * syncing flag so a later tap can start another sync.
 */
package com.baidu.notes.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.util.ShareManager;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.util.LogUtils;

/**
 * 进行同步操作的handler
 */
final class SyncHandler extends Handler {
    final NoteListAdapter adapter;
    private final CustomDialog dialog;
    private final NoteInfo info;
    private final Bitmap bitmap;

    SyncHandler(NoteListAdapter nla, CustomDialog cd, NoteInfo ni, Bitmap b) {
        adapter = nla;
        dialog = cd;
        info = ni;
        bitmap = b;
    }

    public void handleMessage(Message msg) {
        // Any other code is ignored.
        switch (msg.what) {
        case 0:
            LogUtils.log("notelist sync start");
            break;
        case 1:
            LogUtils.log("notelist sync processing");
            break;
        case 2:
            LogUtils.log("notelist sync finish");
            adapter.isSyncing = false;
            dialog.cancel();
            // The book is read from the adapter when the message arrives, while the note info and
            // picture are those given at construction.
            ShareManager.getInstance().shareNote(((Activity)adapter.context), info, adapter.book, bitmap);
            break;
        case 3:
        case 12:
            LogUtils.log("notelist sync error");
            adapter.isSyncing = false;
            dialog.cancel();
            Toast.makeText(adapter.context, "同步失败", Toast.LENGTH_LONG).show();
            break;
        }
    }

}
