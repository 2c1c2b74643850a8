/*
 * Methods marked @JavascriptInterface are called on a WebView thread, not the UI thread. So
 * feedback() posts openFeedback with runOnUiThread instead of calling it directly.
 */
package com.baidu.ufosdk.ui;

import android.webkit.JavascriptInterface;

/**
 * The "ufo" object of the FAQ page: ufo.feedback() opens the new-feedback screen.
 */
final class UfoJavaScriptInterface {
    final FeedbackFaqActivity activity;

    UfoJavaScriptInterface(FeedbackFaqActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void feedback() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.openFeedback();
            }
        });
    }
}
