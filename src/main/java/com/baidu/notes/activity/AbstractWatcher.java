/*
 * Keeps the done button in step with the watched text. Each edit re-checks the text with
 * ImageUtils.isValidText. When that check fails, the button state falls back to whether
 * commentEdit is empty. Only onTextChanged does any work.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.notes.util.ImageUtils;

/**
 * 抽象编辑监听器
 */
final class AbstractWatcher implements TextWatcher {
    final PreviewNoteActivity activity;

    AbstractWatcher(PreviewNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a valid watched text marks the note content as changed; an invalid one never does.
        if (ImageUtils.isValidText(s.toString())) {
            activity.enableDoneButton();
            PreviewNoteActivity.markContentChanged(activity);
        } else {
            if (TextUtils.isEmpty(activity.commentEdit.getText())) {
                activity.disableDoneButton();
            } else {
                activity.enableDoneButton();
            }
        }
    }
}
