/*
 * Ends the note preview with RESULT_OK and no data. It then plays the keep and bottom-out exit
 * animation, which applies because it follows finish.
 */
package com.baidu.notes.activity;

import android.app.Activity;

import com.baidu.notes.R;

import java.util.TimerTask;

final class UpdateDoneTask extends TimerTask {
    final PreviewNoteActivity activity;

    UpdateDoneTask(PreviewNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        activity.overridePendingTransition(R.anim.keep, R.anim.bottom_out);
    }
}
