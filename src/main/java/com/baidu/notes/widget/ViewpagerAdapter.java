/*
 * Supplies one WebView per day to the pager, with pageCount pages, the last being
 * currentCalendar's day. Each page gets an empty two-slot tag, the local_obj bridge and
 * MyWebViewClient. It loads the day's page from the server or, when offline, its cached HTML, and
 * it always requests its praise counts. Pages are registered in the shared webViews map by
 * position.
 */
package com.baidu.notes.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.notes.util.AbstractCacheStore;
import com.baidu.notes.api.ApiHelper;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.DateUtils;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;

import java.util.Calendar;

class ViewpagerAdapter extends PagerAdapter {
	
	final DigestOneDayView outer;

	private Calendar tempCalendar = Calendar.getInstance();

	ViewpagerAdapter(DigestOneDayView digestOneDayView) {
		outer = digestOneDayView;
	}

	@Override
	public int getCount() {
		return outer.pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the WebView itself as the page key.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Removing the map entry stops lookups by position from returning a discarded view.
		View view = (View) outer.webViews.get(position);
		if (view != null) {
			((ViewPager) container).removeView(view);
			outer.webViews.remove(position);
		}
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public Object instantiateItem(View container, int position) {
		WebView view = new WebView(outer.getContext());
		WebSettings webSettings = view.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		view.setBackgroundColor(0x00000000);
		// pages run from minDate to maxDate, the last page being maxDate
		tempCalendar.setTimeInMillis(outer.currentCalendar.getTimeInMillis());
		// With 10 pages, position 7 lands 7 - 9 = -2 days from currentCalendar.
		tempCalendar.add(Calendar.DATE, position - (outer.pageCount - 1));
		// Slot 0 later receives the quote from the bridge, and slot 1 the praise counts.
		view.setTag(new Object[2]);
		String dateStr = DateUtils.formatDate(
				tempCalendar.getTimeInMillis(), "yyyyMMdd");
		LogUtils.log(dateStr);
		view.addJavascriptInterface(new InJavaScriptLocalObj(outer, view, dateStr),
				"local_obj");

		view.setWebViewClient(new MyWebViewClient(outer));
		// Offline, the HTML saved by getSource for this date is shown, or errorHtml when that file
		// is missing or empty.
		if (!NetworkUtils.isNetworkConnected(outer.getContext())) {
			String cachePath = AbstractCacheStore
					.getCachePath(outer.getContext(), dateStr + ".html");
			if (AbstractCacheStore.cacheExists(outer.getContext(), dateStr + ".html")) {
				String latestData = AbstractCacheStore.readFile(cachePath);
				if (TextUtils.isEmpty(latestData)) {
					view.loadDataWithBaseURL(null, outer.errorHtml, "text/html",
							"utf-8", null);
				} else {
					view.loadDataWithBaseURL(null, latestData, "text/html",
							"utf-8", null);
				}
			} else {
				view.loadDataWithBaseURL(null, outer.errorHtml, "text/html", "utf-8",
						null);
			}
		} else {
			view.loadUrl("http://notes-api.example/inotes/api/"
					+ "abstract_getbydate?dateStr=" + dateStr);
		}
		outer.getContext();
		// Sent even when offline; on failure the handler falls back to the counts cached for this
		// date.
		RequestParams params2 = ApiHelper.createParams();
		params2.put("dateStr", dateStr);
		outer.apiClient.post("http://notes-api.example/inotes/api/"
				+ "abstractuseraction_countpraisenum", params2,
				new ContentResponseHanlder(outer, view, dateStr));
		outer.webViews.put(position, view);
		((ViewPager) container).addView(view);
		return view;
	}
}
