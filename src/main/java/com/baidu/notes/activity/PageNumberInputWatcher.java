/*
 * Normalizes the page number field as the user types and copies its text into activity.pageNumber.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 页码输入监听器
 */
final class PageNumberInputWatcher implements TextWatcher {
    final PreviewNoteActivity activity;

    PageNumberInputWatcher(PreviewNoteActivity activity) {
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
        String pageStr = activity.pageNumberEdit.getText().toString();
        try {
            int pageInt = Integer.parseInt(pageStr);
            // Text that parses but differs from its canonical form is rewritten: "007" parses to
            // 7, so the field becomes "7" and the caret moves to 0. The setText call re-enters
            // this watcher, where "7" matches and nothing changes.
            if (!pageStr.equals(pageInt + "")) {
                activity.pageNumberEdit.setText(pageInt + "");
                activity.pageNumberEdit.setSelection(0);
            }
        } catch (NumberFormatException ignore) {
        }
        // Empty, non-numeric or out-of-int-range input throws NumberFormatException and is kept as
        // typed, so pageNumber can hold non-numeric text.
        activity.pageNumber = activity.pageNumberEdit.getText().toString();
    }
}
