/*
 * Watches page loads in the in-app web view and drives the activity's loading and failure images,
 * its share button and a load timeout. Each page start restarts the loading animation and posts a
 * WebViewTimeoutTask on timeoutHandler. Each finish hides the notice layout and shows the page.
 * Link taps load in the same view and set shareUrl, which onPageFinished reads to decide whether
 * to offer sharing.
 */
package com.baidu.notes.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.notes.R;
import com.baidu.rp.lib.util.LogUtils;

/**
 * Drives the loading indicator and share button for the in-app web page, and leaves Back to the
 * activity.
 */
final class UserWebViewClient extends WebViewClient {

    final UserWebViewActivity activity;

	UserWebViewClient(UserWebViewActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Swaps the loading visuals for the failure image and text. These stay in place until
		// onPageFinished hides the notice layout.
		activity.loadingImage.setBackgroundResource(R.drawable.remind_fail_img);
        activity.findViewById(R.id.noticeloading).setBackgroundResource(R.drawable.remind_fail_text);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
	}

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.log("url: " + url);
        // Returning true after loading the url keeps every navigation inside this view. shareUrl
        // is set only for a url other than the activity's starting url, and a return to that url
        // clears it, which hides the share button once the page finishes.
        view.loadUrl(url);
        if (url != null && !activity.url.equals(url)) {
            activity.shareUrl = url;
        } else {
            activity.shareUrl = "";
        }
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Stopping first means an animation still running from an earlier page is started again.
		activity.loadingAnimation.stop();
		activity.loadingAnimation.start();
		super.onPageStarted(view, url, favicon);
		// A timeout task is posted for every page start and none is removed here. Each task fires
		// after timeoutMillis and checks the load progress itself.
		activity.timeoutHandler.postDelayed(new WebViewTimeoutTask(this), activity.timeoutMillis);
	}

    @Override
    public final void onPageFinished(WebView view, String url) {
		activity.loadingAnimation.stop();
        activity.findViewById(R.id.notice_layout).setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
        if (activity.shareUrl == null || activity.shareUrl.equals("")) {
            activity.shareButton.setVisibility(View.INVISIBLE);
		} else {
            activity.shareButton.setVisibility(View.VISIBLE);
            // The page title is captured only when sharing is offered.
            activity.shareTitle = view.getTitle();
		}
		super.onPageFinished(view, url);
	}

    @Override
    public final void onLoadResource(WebView view, String url) {
        LogUtils.log("");
		super.onLoadResource(view, url);
	}

	@Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		boolean ret = false;
		// True leaves Back, when there is a page to return to, to the activity, whose onBackPressed
		// steps back through the WebView history.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && view.canGoBack()) {
			ret = true;
		} else {
			ret = super.shouldOverrideKeyEvent(view, event);
		}
		return ret;
	}
}
