/*
 * Ends note insertion in one of two ways, chosen by activity.shouldGoBack. It either finishes with
 * result code 4 and a slide-out animation, or hands off to PreviewNoteActivity.returnToMain.
 */
package com.baidu.notes.activity;

import com.baidu.notes.R;

import java.util.TimerTask;

final class InsertExitTask extends TimerTask {
    final PreviewNoteActivity activity;

    InsertExitTask(PreviewNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.shouldGoBack) {
            activity.setResult(4);
            activity.finish();
            // The transition override comes right after finish so that it applies to this exit.
            activity.overridePendingTransition(R.anim.keep, R.anim.bottom_out);
        } else {
            PreviewNoteActivity.returnToMain(activity);
        }
    }
}
