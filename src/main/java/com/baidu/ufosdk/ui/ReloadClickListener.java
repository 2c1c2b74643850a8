/*
 * Does nothing while NetworkUtils reports a type containing "NONE", so the offline page stays.
 * Otherwise it hides the offline layout and shows the web view. With no page loaded yet, it runs
 * FaqLoadTask on a new thread; with a page loaded, it reloads that page.
 */
package com.baidu.ufosdk.ui;

import android.view.View;

import com.baidu.ufosdk.network.NetworkUtils;

/**
 * With a network up, swaps the offline page for the web view and loads the FAQ again.
 */
final class ReloadClickListener implements View.OnClickListener {
    final FeedbackFaqActivity activity;

    ReloadClickListener(FeedbackFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.getNetworkType(activity).contains("NONE")) {
            return;
        }
        activity.contentLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        if (activity.webView.getUrl() == null) {
            // A new thread keeps the preference write and requestData off the UI thread that
            // delivered the click.
            new Thread(new FaqLoadTask(activity)).start();
        } else {
            activity.webView.reload();
        }
    }
}
