/*
 * Closes the note editor after an update. It dismisses the save dialog and returns RESULT_OK with
 * a new NoteInfo built from the note id and the application context.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.content.Intent;

import com.baidu.notes.R;
import com.baidu.notes.data.model.NoteInfo;

import java.util.TimerTask;

final class UpdateExitTask extends TimerTask {
    final PreviewNoteActivity activity;

    UpdateExitTask(PreviewNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.saveDialog.dismiss();
        Intent intent = new Intent();
        NoteInfo info = new NoteInfo(activity.noteInfo.getNoteId(), activity.getApplicationContext());
        // The hasChangedNotebook flag is added only when the note's notebook differs from the one
        // it was opened with. When the notebook is unchanged, the extra is absent rather than
        // false.
        if (activity.noteBookId != activity.originalNoteBookId) {
            intent.putExtra("hasChangedNotebook", true);
        }
        intent.putExtra("note", info);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.keep, R.anim.bottom_out);
    }
}
