/*
 * After each edit, keeps the clear and done buttons of the name screen in step with the typed
 * name.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.notes.util.ImageUtils;

final class UserNameEditWatcher implements TextWatcher {
    final UserNameEditActivity activity;

    UserNameEditWatcher(UserNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Validity is judged on the trimmed text, but the comparison with oldName below uses the
        // untrimmed text. So adding a trailing space to the old name enables done.
        if (ImageUtils.isValidText(editable.toString().trim())) {
            // The check skips a redundant visibility call.
            if (activity.clearButton.getVisibility() == View.GONE) {
                activity.clearButton.setVisibility(View.VISIBLE);
            }
            if (editable.toString().equals(activity.oldName)) {
                activity.doneButton.setEnabled(false);
            } else if (!activity.doneButton.isEnabled()) {
                activity.doneButton.setEnabled(true);
            }
        } else {
            // Invalid text disables done and hides the clear button.
            activity.doneButton.setEnabled(false);
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
