/*
 * Runs on the fragment's handler after a feedback check and redraws the red dot.
 */
package com.baidu.notes.fragment;

final class FeedbackRefreshTask implements Runnable {
    final FeedbackCheckTask task;

    FeedbackRefreshTask(FeedbackCheckTask check_task) {
        task = check_task;
    }

    @Override
    public final void run() {
        task.fragment.updateRedDot();
    }
}
