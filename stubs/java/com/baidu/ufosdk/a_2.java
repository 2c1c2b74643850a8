/*
 * Stand-in for the feedback SDK's entry class, short-named com.baidu.ufosdk.a_2, which no registry
 * serves; the two members the app calls, under the names it calls them.
 */
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;

public class a_2 {
    /**
     * The Intent that opens the help and feedback screen
     */
    public static Intent c(Context context) {
        return new Intent().setClassName(context, "com.baidu.ufosdk.ui.FeedbackFaqActivity");
    }

    /**
     * How many feedback replies are unread; no feedback service answers, so there are none
     */
    public static String a() {
        return "0";
    }
}
