/*
 * Saves the edited user name when Enter is pressed, but only when the name is valid and differs
 * from the stored one.
 */
package com.baidu.notes.activity;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.notes.util.ImageUtils;
import com.baidu.rp.lib.util.LogUtils;

final class UserNameEditKeyListener implements View.OnKeyListener {
    final UserNameEditActivity activity;

    UserNameEditKeyListener(UserNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        LogUtils.log(String.valueOf(keyCode) + " " + KeyEvent.KEYCODE_ENTER);
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String name = activity.nameInput.getText().toString().trim();
            if (ImageUtils.isValidText(name) && !name.equals(activity.oldName)) {
                activity.saveUserName();
            }
        }
        // Returning false leaves the key event unconsumed, so the view's own key handling still
        // runs, including for Enter.
        return false;
    }
}
