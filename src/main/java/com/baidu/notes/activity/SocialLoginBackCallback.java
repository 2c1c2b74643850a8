/*
 * Handles the back action of the login web view. It steps back through the page history while an
 * earlier page exists, and closes the login activity once none remains.
 */
package com.baidu.notes.activity;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.SapiWebView.OnBackCallback;

final class SocialLoginBackCallback implements OnBackCallback {
    final SocialLoginActivity activity;

    private final SapiWebView webView;

    SocialLoginBackCallback(SocialLoginActivity activity, SapiWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }
}
