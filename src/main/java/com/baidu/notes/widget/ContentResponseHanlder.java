/*
 * Handles the praise-count response for one day's page. On success it stores the returned object
 * in slot 1 of that page's WebView tag array, refreshes the like widgets from the page on screen,
 * and caches the object under the page's date string. On failure it restores slot 1 from that
 * cache when a readable copy exists, but leaves the widgets untouched.
 */
package com.baidu.notes.widget;

import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.notes.util.AbstractCacheStore;
import com.baidu.rp.lib.net.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ContentResponseHanlder extends JsonResponseHandler {

	final DigestOneDayView outer;
	private WebView webView;
	private String dateStr;

	public ContentResponseHanlder(DigestOneDayView view, WebView wv,
			String date) {
		outer = view;
		webView = wv;
		dateStr = date;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
			// Any nonzero errno skips both the tag update and the cache write.
			if (response.getInt("errno") == 0) {
				JSONObject data = response.getJSONObject("data");
				// Slot 1 is filled only when the tag array exists; the adapter sets an empty one
				// when it creates each page.
				if (webView.getTag() != null) {
					Object[] objs = (Object[]) webView.getTag();
					objs[1] = data;
					webView.setTag(objs);
					// This local WebView is the page now on screen, which may differ from the page
					// the response was for. If its slot 1 is still empty, the like widgets keep
					// their values.
					WebView webView = (WebView) outer.webViews
							.get(outer.viewPager.getCurrentItem());
					if (webView.getTag() != null) {
						Object[] objs1 = (Object[]) webView.getTag();
						JSONObject data1 = (JSONObject) objs1[1];
						if (data1 != null) {
							try {
								int total = data1.getInt("total");
								int praiseNum = data1.getInt("praiseNum");
								outer.likeCountText.setText(total + "");
								if (praiseNum == 1) {
									outer.likeButton.setSelected(true);
								} else {
									outer.likeButton.setSelected(false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// The cache is written even when the tag was missing, so a later failure for the
				// same date can still restore the counts.
				String cachePath = AbstractCacheStore.getCachePath(
						outer.getContext(), dateStr);
				AbstractCacheStore.writeFile(data.toString(), cachePath);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		super.onFailure(error, errorResponse);
		String cachePath = AbstractCacheStore.getCachePath(outer.getContext(),
				dateStr);
		// With no cache file, or with an empty or unparsable one, slot 1 keeps whatever it held.
		if (AbstractCacheStore.cacheExists(outer.getContext(), dateStr)) {
			String latestData = AbstractCacheStore.readFile(cachePath);
			if (!TextUtils.isEmpty(latestData)) {
				try {
					JSONObject data = new JSONObject(latestData);
					if (webView.getTag() != null) {
						Object[] objs = (Object[]) webView.getTag();
						objs[1] = data;
						webView.setTag(objs);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		String cachePath = AbstractCacheStore.getCachePath(outer.getContext(),
				dateStr);
		if (AbstractCacheStore.cacheExists(outer.getContext(), dateStr)) {
			String latestData = AbstractCacheStore.readFile(cachePath);
			if (!TextUtils.isEmpty(latestData)) {
				try {
					JSONObject data = new JSONObject(latestData);
					if (webView.getTag() != null) {
						Object[] objs = (Object[]) webView.getTag();
						objs[1] = data;
						webView.setTag(objs);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
