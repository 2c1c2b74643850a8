/*
 * If the sending dialog is still up when the timer fires, the send counts as failed: the timer is
 * cancelled, the dialog is closed and the failure result is shown.
 */
package com.baidu.notes.activity;

import android.os.Looper;

import java.util.TimerTask;

final class UserFeedBackTimeoutTask extends TimerTask {
    final UserFeedBackActitvity activity;

    UserFeedBackTimeoutTask(UserFeedBackActitvity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.sendingDialog.isShowing()) {
            activity.timeoutTimer.cancel();
            activity.sendingDialog.cancel();
            // Looper.prepare gives this timer thread a message queue so the result dialog can be
            // created here. Looper.loop then keeps the thread processing that queue and does not
            // return until its looper quits.
            Looper.prepare();
            activity.showResultDialog(false);
            Looper.loop();
        }
    }
}
