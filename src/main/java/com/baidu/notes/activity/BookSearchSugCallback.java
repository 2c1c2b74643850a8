/*
 * Receives the suggestion service response for the book search box. It parses the response into
 * the activity's suggestion list and shows that list under the current text. Each of the two
 * onFailure forms logs a statistics event with its own event id.
 */
package com.baidu.notes.activity;

import com.baidu.mobstat.StatService;
import com.baidu.notes.parser.SuggestParser;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONException;

final class BookSearchSugCallback extends NetworkClient {
	final BookSearchActivity activity;

	BookSearchSugCallback(BookSearchActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
        String response = (String) result;
        super.onSuccess(response);
        LogUtils.log(response);
		try {
            // If the box was emptied while the request was pending, the response is dropped, so no
            // suggestions appear under an empty box.
            if (activity.searchEdit.getText().toString().equals("")) {
				return;
			}
            // The whole list is replaced, and it is the list that BookSearchItemClickListener2
            // reads on a tap.
            activity.suggestionList = SuggestParser.parseSuggestions(response);
            BookSearchActivity.showSuggestions(activity, activity.suggestionList, activity.searchEdit.getText()
					.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String response) {
		super.onFailure(error, response);
		//Opensug接口调用失败次数
		StatService.onEvent(activity, "api_opensug_fail", "Opensug接口调用失败次数");
	}

	@Deprecated
	@Override
	public final void onFailure(Throwable error) {
		super.onFailure(error);
		//Opensug接口调用失败次数
		StatService.onEvent(activity,"api_opensug_called_fail","Opensug接口调用失败次数");
	}
}
