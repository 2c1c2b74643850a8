/*
 * Parses one page of book search results from the network response and updates the search screen.
 * Results are appended to searchResultList, so the list grows across successive pages. pageCount
 * holds the total that the parser reports. An empty list gets a placeholder book built from the
 * typed text and a no-result title. Otherwise the title shows the total, with the number
 * highlighted.
 */
package com.baidu.notes.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.parser.BookListParser;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONException;

final class BookSearchResultCallback extends NetworkClient {
	final BookSearchActivity activity;

	BookSearchResultCallback(BookSearchActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
        String response = (String) result;
        super.onSuccess(response);
		LogUtils.log(response.toString());
		try {
			activity.searchResultList.addAll(BookListParser.parseBookList(response));
			activity.pageCount = BookListParser.getTotalNum();
			// The load-more footer appears once the total exceeds 30, and the check below hides it
			// again once every result is loaded. For example, a total of 45 shows the footer, and
			// it goes away when the list holds 45 items.
			if (activity.pageCount > 30) {
                activity.addMoreBookView.setVisibility(View.VISIBLE);
                activity.footerDivider.setVisibility(View.VISIBLE);
			}
			int size = activity.searchResultList.size();
			LogUtils.log(String.valueOf(size));
			if (size == 0) {
				// 搜索无结果页展示PV，UV
                StatService.onEvent(activity,"searchresult_noresultshow",
						"搜索无结果页展示PV，UV");
                activity.searchResultTitle.setText(R.string.searchresult_title_no);
                // The placeholder carries the typed search text, so the list is no longer empty
                // when the adapter is refreshed.
                Book book = new Book(null, null, activity.searchEdit.getText().toString(), "", "", null);
                activity.searchResultList.add(book);
                activity.refreshSearchResults();
			} else if (size > 0) {
				// 搜索有结果页展示PV，UV
                StatService.onEvent(activity, "searchresult_haveresultshow",
						"搜索有结果页展示PV，UV");
				if (size == activity.pageCount) {
                    activity.addMoreBookView.setVisibility(View.GONE);
                    activity.footerDivider.setVisibility(View.GONE);
				}

                String totalNumStr = String.format(activity.appContext.getString(R.string.searchresult_title_have),
                        activity.pageCount);
				// Finds the total inside the formatted title so it can be colored. With a total of
				// 45, start is the first index of "45" and end is start + 2.
				int start = totalNumStr.indexOf(String.valueOf(activity.pageCount));
                int end = start + String.valueOf(activity.pageCount).length();
				SpannableStringBuilder searchResultSpan = new SpannableStringBuilder(totalNumStr);
				searchResultSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
                        R.color.greenhight)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                activity.searchResultTitle.setText(searchResultSpan);
                activity.refreshSearchResults();
                activity.addMoreProgressBar.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
