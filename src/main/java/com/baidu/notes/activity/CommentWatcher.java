/*
 * Re-evaluates the done button after each comment edit, using rules picked by
 * activity.abstractMode. In mode 2 only the comment's validity counts. In mode 1 either a valid
 * comment or a valid abstract enables the button. Any other mode leaves the button untouched.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.notes.util.ImageUtils;

final class CommentWatcher implements TextWatcher {
    final PreviewNoteActivity activity;

    CommentWatcher(PreviewNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (activity.abstractMode == 2) {
            if (ImageUtils.isValidText(s.toString())) {
                activity.enableDoneButton();
                PreviewNoteActivity.markContentChanged(activity);
            } else {
                activity.disableDoneButton();
            }
        } else if (activity.abstractMode == 1) {
            if (ImageUtils.isValidText(s.toString())) {
                activity.enableDoneButton();
                // markContentChanged runs only when the comment itself is valid, not when only the
                // abstract is.
                PreviewNoteActivity.markContentChanged(activity);
            } else if (ImageUtils.isValidText(activity.abstractEdit.getText().toString())) {
                activity.enableDoneButton();
            } else {
                activity.disableDoneButton();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
