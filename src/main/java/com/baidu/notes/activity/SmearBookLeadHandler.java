/*
 * Routes messages from the lead screen to navigation: what 1000 opens login and 1001 opens the
 * guide. Any other code does nothing except the base Handler call.
 */
package com.baidu.notes.activity;

import android.os.Handler;
import android.os.Message;

final class SmearBookLeadHandler extends Handler {
    final SmearBookLeadActivity activity;

    SmearBookLeadHandler(SmearBookLeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.goLogin();
                break;

            case 1001:
                activity.goGuide();
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
