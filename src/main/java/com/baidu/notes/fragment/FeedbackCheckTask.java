/*
 * Asks the feedback SDK for its unread reply count and stores in preferences whether new feedback
 * exists. It then posts a FeedbackRefreshTask to the fragment's handler, which redraws the red
 * dot.
 */
package com.baidu.notes.fragment;

import com.baidu.rp.lib.util.PrefsStore;
import com.baidu.ufosdk.UfoFeedback;

final class FeedbackCheckTask implements Runnable {
    final SmearBookMainFragment fragment;

    FeedbackCheckTask(SmearBookMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        boolean hasNewFeedBack;
        String feedback = UfoFeedback.unreadReplyCount();
        // Any answer other than exactly "0", null included, counts as new feedback.
        if (!"0".equals(feedback)) {
            hasNewFeedBack = true;
        } else {
            hasNewFeedBack = false;
        }
        PrefsStore.putBoolean("hasNewFeedBack", hasNewFeedBack);
        fragment.handler.post(new FeedbackRefreshTask(this));
    }
}
