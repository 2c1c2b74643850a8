/*
 * Hides the timeout view and reloads whatever URL the web view currently reports.
 */
package com.baidu.notes.util;

import android.view.View;

import com.baidu.sapi2.SapiWebView;

final class RetryRunnable implements Runnable {
    final RetryClickListener owner;
    private final View loadingView;
    private final SapiWebView webView;

    RetryRunnable(RetryClickListener owner, View temp, SapiWebView networkAndLoadingView) {
        this.owner = owner;
        this.loadingView = temp;
        this.webView = networkAndLoadingView;
    }

    @Override
    public final void run() {
        // INVISIBLE hides the view but keeps its layout space.
        this.loadingView.setVisibility(View.INVISIBLE);
        this.webView.loadUrl(this.webView.getUrl());
    }
}
