/*
 * Gives a SapiWebView its three state views. A horizontal progress bar is shown while loading. A
 * no-network view has a button that opens system settings through OpenSettingsListener. A timeout
 * view has a retry button wired through RetryClickListener and RetryRunnable to reload the current
 * URL.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.notes.R;
import com.baidu.sapi2.SapiWebView;

/**
 * sapi设置属性
 *
 */
public final class NetworkViewSetup {

    /**
     * 设置进度条、无网络和加载超时显示的view
     */
    public static void setupWebViewStates(Context context, SapiWebView sapiView) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // -1 is MATCH_PARENT, so the bar spans the full width, 4 pixels high, at x 0 and y 0.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, 4, 0, 0));
        sapiView.setProgressBar(progressBar);
        // 设置无网络显示的view
        View noNetworkView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_sapi_network_unavailable, null);
        View actionButton = noNetworkView.findViewById(R.id.btn_network_settings);
        actionButton.setOnClickListener(new OpenSettingsListener(context));
        sapiView.setNoNetworkView(noNetworkView);
        // 设置加载超时显示的view
        View timeoutView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_sapi_loading_timeout, null);
        View retryButton = timeoutView.findViewById(R.id.btn_retry);
        // The timeout view is passed in so the retry can hide it before reloading.
        retryButton.setOnClickListener(new RetryClickListener(sapiView, timeoutView));
        sapiView.setTimeoutView(timeoutView);
    }

}
