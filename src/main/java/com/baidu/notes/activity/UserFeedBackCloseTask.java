/*
 * When the timer fires, closes the feedback result dialog and finishes the feedback screen,
 * running on the timer's thread.
 */
package com.baidu.notes.activity;

import java.util.TimerTask;

final class UserFeedBackCloseTask extends TimerTask {
    final UserFeedBackActitvity activity;

    UserFeedBackCloseTask(UserFeedBackActitvity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultDialog.cancel();
        activity.finish();
    }
}
