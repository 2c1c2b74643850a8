/*
 * Ends the publish flow: dismisses the loading dialog it was given, then finishes the note list
 * activity with RESULT_OK and no data.
 */
package com.baidu.notes.activity;

import android.app.Activity;

import com.baidu.notes.widget.CustomDialog;

final class PublishNoteDismissRunnable implements Runnable {
    final PublishNoteListActivity activity;
    private final CustomDialog    loadingDialog;

    PublishNoteDismissRunnable(PublishNoteListActivity activity, CustomDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void run() {
        loadingDialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
