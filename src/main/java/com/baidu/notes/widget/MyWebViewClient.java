/*
 * Keeps navigation inside the page's WebView. Once a page finishes loading, it runs script that
 * passes the quote text and the page HTML to the local_obj bridge.
 */
package com.baidu.notes.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.rp.lib.util.LogUtils;

final class MyWebViewClient extends WebViewClient {
	final DigestOneDayView outer;

	MyWebViewClient(DigestOneDayView digestOneDayView) {
		outer = digestOneDayView;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link is loaded in this same view.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtils.log("WebView", "onPageStarted");
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		LogUtils.log("WebView", "onPageFinished ");
		// Also runs for cached and error pages. On a page without an abstract_content element, the
		// first call throws in the script, so getSource is not reached.
		view.loadUrl("javascript:window.local_obj.getAbstractContent("
				+ "document.getElementById('abstract_content').innerText);"
				+ "window.local_obj.getSource("
				+ "document.getElementsByTagName('html')[0].innerHTML);");
		super.onPageFinished(view, url);
	}

}
