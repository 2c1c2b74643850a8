/*
 * Stand-in for the sign-in SDK's SapiWebView (com.baidu.sapi2), which no registry serves. There is
 * no sign-in page: loading any way to sign in signs the local account in at once and tells the
 * app's authorization listener.
 */
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.SocialType;

public class SapiWebView extends WebView {
    private AuthorizationListener authorizationListener;

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface OnBackCallback {
        void onBack();
    }

    // The progress, offline and timeout views and the page callbacks belong to the absent page.
    public void setProgressBar(ProgressBar progressBar) {
    }

    public void setNoNetworkView(View view) {
    }

    public void setTimeoutView(View view) {
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
    }

    public void setOnBackCallback(OnBackCallback callback) {
    }

    public void setSocialLoginHandler(Handler handler) {
    }

    public void onAuthorizedResult(int requestCode, int resultCode, Intent data) {
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        authorizationListener = listener;
    }

    public void loadLogin() {
        signIn(null);
    }

    public void loadSocialLogin(SocialType type) {
        signIn(type);
    }

    public void loadSinaSSOLogin() {
        signIn(SocialType.SINA_WEIBO);
    }

    // Posted, so the screen that asked has finished onCreate when its listener hears of it.
    private void signIn(final SocialType type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SapiAccountManager.getInstance().login(getContext(), type);
                if (authorizationListener != null) {
                    authorizationListener.onSuccess();
                }
            }
        });
    }
}
