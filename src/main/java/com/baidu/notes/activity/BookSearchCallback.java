/*
 * Appends a page of parsed books to NoteBookAddActivity.searchResults and updates the paging
 * footer and the result title. The total match count from BookListParser is kept in
 * lastResultCode. An empty result list makes the activity create a custom book instead.
 */
package com.baidu.notes.activity;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.baidu.notes.R;
import com.baidu.notes.parser.BookListParser;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONException;

final class BookSearchCallback extends NetworkClient {
	final NoteBookAddActivity activity;

	BookSearchCallback(NoteBookAddActivity noteBookAddActivity) {
		activity = noteBookAddActivity;
	}

	@Override
	public final void onSuccess(Object obj) {
		String s = (String) obj;
		super.onSuccess(s);
		LogUtils.log(s.toString());
		try {
			// Results are appended, not replaced, so successive responses accumulate pages in
			// searchResults.
			activity.searchResults.addAll(BookListParser.parseBookList(s));
			activity.lastResultCode = BookListParser.getTotalNum();
			// More than 30 total matches shows the load-more button and divider; they are hidden
			// again once the list size equals the total.
			if (activity.lastResultCode > 30) {
				activity.addMoreButton.setVisibility(View.VISIBLE);
				activity.footerDivider.setVisibility(View.VISIBLE);
			}
			int i = activity.searchResults.size();
			LogUtils.log((new StringBuilder(String.valueOf(i))).toString());
			if (i == 0) {
				activity.createCustomBook();
			} else if (i > 0) {
				if (i == activity.lastResultCode) {
					activity.addMoreButton.setVisibility(View.GONE);
					activity.footerDivider.setVisibility(View.GONE);
				}
				String s1 = String.format(activity.getString(R.string.searchresult_title_have),
						new Object[] { Integer.valueOf(activity.lastResultCode) });
				// The total is formatted into the title and the first occurrence of its digits is
				// colored. For a total of 42, the span runs from j to j + 2 over "42".
				int j = s1.indexOf(String.valueOf(activity.lastResultCode));
				int k = j + String.valueOf(activity.lastResultCode).length();
				SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s1);
				spannablestringbuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
						R.color.greenhight)), j, k, 34);
				activity.searchResultTitle.setText(spannablestringbuilder);
				activity.refreshSearchResults();
				activity.markHasSearchResult();
				activity.addMoreProgress.setVisibility(View.GONE);
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}
}
