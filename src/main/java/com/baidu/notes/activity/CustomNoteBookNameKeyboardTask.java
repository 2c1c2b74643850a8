/*
 * When its timer fires, raises the soft keyboard for the notebook name field. The flag value 0
 * requests neither SHOW_IMPLICIT nor SHOW_FORCED behavior.
 */
package com.baidu.notes.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class CustomNoteBookNameKeyboardTask extends TimerTask {
    final CustomNoteBookNameActivity activity;

    CustomNoteBookNameKeyboardTask(CustomNoteBookNameActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void run() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(activity.nameEdit, 0);
	}
}
