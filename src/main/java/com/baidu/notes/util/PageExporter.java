/*
 * Asks the server to export one page and hands the reply to an ExportCallback through
 * ExportResponseHandler. The request carries the current account session's bduss value,
 * Base64-encoded, as its key. When that key can't be built, nothing is sent.
 */
package com.baidu.notes.util;

import com.baidu.notes.api.ApiHelper;
import com.baidu.rp.lib.codec.Base642;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.sapi2.SapiAccountManager;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

public final class PageExporter {
	/**
	 * One static client shared by all instances, and every constructor runs the setup on it again.
	 */
	private static ApiHttpClient httpClient = new ApiHttpClient();

	public PageExporter() {
		ApiHelper.setupClient(httpClient);
		HttpClientParams.setCookiePolicy(httpClient.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
	}
	
	public final void exportPage(long pageId, ExportCallback callback) {
        String key = null;
        try {
			// Any exception here, for example when there is no session, leaves key null.
			key = Base642.encode(SapiAccountManager.getInstance().getSession().bduss.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
            e2.printStackTrace();
        }
		// Returns without calling the callback, so the caller gets neither success nor failure.
		if (null == key) {
		    return;
		}
		String url = "http://app.example/inotes/page/export";
		LogUtils.log("url: " + url);
		LogUtils.log("id:" + pageId);
		RequestParams params = new RequestParams();
		params.put("key", key);
		params.put("id", pageId+"");
		httpClient.post(url, params, new ExportResponseHandler(this, callback));
	}

	/**
	 * Returns the text from the first "<div" up to but not including "</body>". Both markers must
	 * be present with the div first, or substring throws.
	 */
	public static String extractHtmlBody(String htmlString) {
		int bodyStartIndex = htmlString.indexOf("<div");
		int bodyEndIndex = htmlString.indexOf("</body>");
		return htmlString.substring(bodyStartIndex, bodyEndIndex);
	}
}
