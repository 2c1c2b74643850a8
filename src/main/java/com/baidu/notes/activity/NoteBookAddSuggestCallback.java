/*
 * Receives suggestion results for NoteBookAddActivity's search input and shows them as
 * autocomplete. Suggestions are applied only while the input is non-empty, so a response that
 * arrives after the field is cleared is dropped. A JSONException is printed and leaves the
 * previous suggestions in place. Both failure overloads record the same analytics event.
 */
package com.baidu.notes.activity;

import org.json.JSONException;

import com.baidu.mobstat.StatService;
import com.baidu.notes.parser.SuggestParser;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

final class NoteBookAddSuggestCallback extends NetworkClient {
	final NoteBookAddActivity activity;

	NoteBookAddSuggestCallback(NoteBookAddActivity noteBookAddActivity) {
		activity = noteBookAddActivity;
	}

	@Override
	public final void onSuccess(Object obj) {
		String s = (String) obj;
		super.onSuccess(s);
		LogUtils.log(s);
		try {
			if (!activity.searchInput.getText().toString().equals("")) {
				activity.suggestions = SuggestParser.parseSuggestions(s);
				activity.showAutoComplete(activity.searchInput.getText().toString());
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

	@Override
	@Deprecated
	public final void onFailure(Throwable throwable) {
		super.onFailure(throwable);
		StatService.onEvent(activity, "api_opensug_fail", "Opensug接口调用失败次数");
	}

	@Override
	public final void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		StatService.onEvent(activity, "api_opensug_fail", "Opensug接口调用失败次数");
	}
}
