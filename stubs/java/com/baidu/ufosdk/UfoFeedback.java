/*
 * Stand-in for the feedback SDK's entry class, which no registry serves; the two members the app
 * calls.
 */
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;

public class UfoFeedback {
    /**
     * The Intent that opens the help and feedback screen
     */
    public static Intent faqIntent(Context context) {
        return new Intent().setClassName(context, "com.baidu.ufosdk.ui.FeedbackFaqActivity");
    }

    /**
     * How many feedback replies are unread; no feedback service answers, so there are none
     */
    public static String unreadReplyCount() {
        return "0";
    }
}
