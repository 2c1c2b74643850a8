/*
 * Calls UfoFeedback.unreadReplyCount on the running thread and posts the result as message 2.
 * FaqHandler then sets the badge on the main thread.
 */
package com.baidu.ufosdk.ui;

/**
 * With a session open, asks how many replies are unread and refreshes the screen with the count.
 */
final class FaqResumeTask implements Runnable {
    final FeedbackFaqActivity activity;

    FaqResumeTask(FeedbackFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.obtainMessage(2, com.baidu.ufosdk.UfoFeedback.unreadReplyCount()).sendToTarget();
    }
}
