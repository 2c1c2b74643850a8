/*
 * Dismisses the user center's export dialog when the attached view is clicked.
 */
package com.baidu.notes.activity;

import android.view.View;

final class UserCenterDismissClickListener implements View.OnClickListener {
    final UserCenterActivity activity;

    UserCenterDismissClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exportDialog.dismiss();
    }
}
