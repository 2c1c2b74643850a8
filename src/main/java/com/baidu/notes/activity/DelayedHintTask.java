/*
 * Opens the soft keyboard on the activity's comment field when the task runs, using the system
 * input method service.
 */
package com.baidu.notes.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class DelayedHintTask extends TimerTask {
    final PreviewNoteActivity activity;

    DelayedHintTask(PreviewNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
        m.showSoftInput(activity.commentEdit, 0);
    }
}
