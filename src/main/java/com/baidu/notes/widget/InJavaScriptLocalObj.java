/*
 * Bridge object exposed to a page's script as local_obj; each instance serves one day's WebView
 * and date. It stores the parsed quote in slot 0 of that WebView's tag and saves the page HTML as
 * the offline copy the adapter loads for that date.
 */
package com.baidu.notes.widget;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.notes.util.AbstractCacheStore;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class InJavaScriptLocalObj {
	final DigestOneDayView outer;
	private WebView webView;
	private String dateStr;

	public InJavaScriptLocalObj(DigestOneDayView digestOneDayView, WebView view, String dateStr) {
		outer = digestOneDayView;
		webView = view;
		this.dateStr = dateStr;
	}

	@JavascriptInterface
	public final void getAbstractContent(final String str) {
		LogUtils.log(str);
		if (webView.getTag() != null) {
			Object[] objs = (Object[]) webView.getTag();
			// Newlines and every space are removed before parsing. The yyyyMMdd date is then added
			// back with slashes as yyyy/MM/dd.
			String json = str.replaceAll("\n", "").replaceAll(" ", "");
			try {
				JSONObject json__ = new JSONObject(json);
				json__.put("dateStr", dateStr.substring(0, 4) + "/"
						+ dateStr.substring(4, 6) + "/" + dateStr.substring(6));
				objs[0] = json__;
				webView.setTag(objs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public final void getSource(final String str) {
		LogUtils.log(str);
		StringBuilder replaceAll = new StringBuilder(str.toString());
		// Saved under the date plus .html, the same key ViewpagerAdapter reads when offline.
		String cachePath = AbstractCacheStore.getCachePath(outer.getContext(),
				dateStr + ".html");
		AbstractCacheStore.writeFile(replaceAll.toString(), cachePath);
	}
}
