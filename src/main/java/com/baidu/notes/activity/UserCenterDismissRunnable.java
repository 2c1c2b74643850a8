/*
 * Dismisses the dialog it was constructed with whenever it is run, so a dialog can be closed later
 * by scheduling this runnable.
 */
package com.baidu.notes.activity;

import com.baidu.notes.widget.CustomDialog;

final class UserCenterDismissRunnable implements Runnable {
    final UserCenterActivity activity;

    private final CustomDialog dialog;

    UserCenterDismissRunnable(UserCenterActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
