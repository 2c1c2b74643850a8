/*
 * When run, reveals the login screen's bottom panel and plays its slide-in animation.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.baidu.notes.R;

final class SwitchLoginShowRunnable implements Runnable {
    final SwitchLoginActivity activity;

    SwitchLoginShowRunnable(SwitchLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The panel is made visible before the animation starts so that the animation is drawn on
        // screen.
        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.bottomLayout.startAnimation(AnimationUtils.loadAnimation(
                activity,R.anim.login_bottom_in));
    }
}
