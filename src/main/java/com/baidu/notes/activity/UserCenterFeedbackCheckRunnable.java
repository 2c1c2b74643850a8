/*
 * Stores whether feedback has unread replies. The flag is false only when the SDK reports the
 * count string "0", so a count of "3" or a null count both store true.
 */
package com.baidu.notes.activity;

import com.baidu.rp.lib.util.PrefsStore;

final class UserCenterFeedbackCheckRunnable implements Runnable {
    final UserCenterActivity activity;

    UserCenterFeedbackCheckRunnable(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean fbHas = "0".equals(com.baidu.ufosdk.UfoFeedback
                .unreadReplyCount()) ? false : true;
        PrefsStore.putBoolean("hasNewFeedBack", fbHas);
    }
}
