/*
 * While the main_shaow overlay is visible, every touch calls showFirstInSettingDialog.
 */
package com.baidu.notes.activity;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.notes.R;

final class UserCenterTouchListener implements View.OnTouchListener {
    final UserCenterActivity activity;

    UserCenterTouchListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 捕获所有的点击事件
        View layout = activity.findViewById(R.id.main_shaow);
        if (layout.getVisibility() == View.VISIBLE) {
            activity.showFirstInSettingDialog();
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
