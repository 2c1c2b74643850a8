/*
 * Ties the activity's loading view to the WebView page callbacks. When a load fails, it hides both
 * the loading view and the web view and shows contentLayout, the offline page. ReloadClickListener
 * later swaps the offline page back for the web view.
 */
package com.baidu.ufosdk.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the loading view while a page loads, and the offline page when it fails.
 */
final class FaqWebViewClient extends WebViewClient {
    final FeedbackFaqActivity activity;

    FaqWebViewClient(FeedbackFaqActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // All three views are set here, so the failure state does not depend on onPageFinished
        // also being called.
        activity.loadingView.setVisibility(View.GONE);
        activity.webView.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
    }
}
