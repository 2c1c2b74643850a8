/*
 * Calls the activity's showFirstInSettingDialog when the view it is attached to is clicked.
 */
package com.baidu.notes.activity;

import android.view.View;

final class UserCenterHideShadowClickListener implements View.OnClickListener {
    final UserCenterActivity activity;

    UserCenterHideShadowClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFirstInSettingDialog();
    }
}
