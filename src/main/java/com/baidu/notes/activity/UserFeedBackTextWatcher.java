/*
 * Enables the feedback send button only while the box holds meaningful text, and disables it
 * otherwise, after each edit.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class UserFeedBackTextWatcher implements TextWatcher {
    final UserFeedBackActitvity activity;

    UserFeedBackTextWatcher(UserFeedBackActitvity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text must be non-empty, and must stay non-empty both after trimming and removing
        // every "%20" and after trimming and removing every CRLF pair. For example, "  " or "%20"
        // disables sending.
        if (s != null && !"".equals(s.toString()) && !"".equals(s.toString().trim().replaceAll("%20", ""))
                && !"".equals(s.toString().trim().replaceAll("\r\n", "")))
        {
            activity.enableSendButton();
        } else {
            activity.disableSendButton();
        }
    }
}
