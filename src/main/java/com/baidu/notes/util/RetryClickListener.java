/*
 * On click, queues a RetryRunnable on the web view so the hide-and-reload runs on its UI thread
 * after the click returns.
 */
package com.baidu.notes.util;

import android.view.View;

import com.baidu.sapi2.SapiWebView;

final class RetryClickListener implements View.OnClickListener {

    private final SapiWebView sapiView;
    private final View temp;

    RetryClickListener(SapiWebView sapiView, View temp) {
        this.sapiView = sapiView;
        this.temp = temp;
    }

    @Override
    public final void onClick(View v) {
        this.sapiView.post(new RetryRunnable(this, this.temp, this.sapiView));
    }
}
