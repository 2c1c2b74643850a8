/*
 * Toggles the save action and the clear button of the notebook name screen as the name text
 * changes.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CustomNoteBookNameWatcher implements TextWatcher {
    final CustomNoteBookNameActivity activity;

    CustomNoteBookNameWatcher(CustomNoteBookNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted. Any insertion enables save and shows
        // the clear button, while a pure deletion changes nothing unless the field is now empty.
        // For example, deleting one character from "ab" leaves "a", so save stays enabled.
        if (s.toString() == null || count <= 0) {
            if (s.toString().length() == 0 || "".equals(s.toString())) {
                activity.disableSave();
                activity.cleanView.setVisibility(View.GONE);
            }
        } else {
            activity.enableSave();
            activity.cleanView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
