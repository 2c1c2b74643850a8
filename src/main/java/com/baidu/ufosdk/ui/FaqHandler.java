/*
 * Runs on the main looper, so views can be touched from messages sent by background tasks such as
 * FaqResumeTask. Messages other than what 2 are dropped. Every message 2 updates the unread badge.
 * The FAQ page is requested only while the web view has not loaded any URL yet.
 */
package com.baidu.ufosdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.rp.lib.net.ApiHttpClient;

/**
 * Message 2 (session ready, obj = unread reply count or null) shows the badge for unread replies
 * and loads the FAQ page the first time.
 */
final class FaqHandler extends Handler {
    // the app's own help page, the one its other help links open
    static final String FAQ_URL = "http://help.example/inotes/api/qaquestions?categoryId=601";

    final FeedbackFaqActivity activity;

    FaqHandler(FeedbackFaqActivity activity) {
        // Binding to the main looper, not the caller's, lets a worker thread post here and still
        // change views safely on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2) {
            return;
        }
        // Only a null obj or an obj equal to the string "0" hides the badge; any other value, e.g.
        // "3", shows it.
        boolean unread = msg.obj != null && !"0".equals(msg.obj);
        activity.badgeView.setVisibility(unread ? View.VISIBLE : View.GONE);
        // A null URL means nothing was loaded yet, so later messages refresh only the badge and
        // never reload the page.
        if (activity.webView.getUrl() == null) {
            activity.webView.loadUrl(ApiHttpClient.resolve(FAQ_URL));
        }
    }
}
