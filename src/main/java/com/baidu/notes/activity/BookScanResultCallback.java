/*
 * Network callback that fills BookScanResultActivity.books from the server response and then calls
 * showResult. Mode 0 uses the local parser and mode 1 uses BookSearchParser; any other mode leaves
 * books untouched. A JSONException is only printed, so books keeps its previous value. Failure
 * also calls showResult, so the activity always shows whatever books currently holds.
 */
package com.baidu.notes.activity;

import com.baidu.notes.data.model.Book;
import com.baidu.notes.parser.BookSearchParser;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BookScanResultCallback extends NetworkClient {
	final BookScanResultActivity activity;

	BookScanResultCallback(BookScanResultActivity bookscanresultactivity) {
		activity = bookscanresultactivity;
	}

	@Override
	public final void onSuccess(Object obj) {
		String s = (String) obj;
		super.onSuccess(s);
		LogUtils.log(s.toString());
		if (activity.mode == 0) {
			try {
				activity.books = parseBarCodeSearchResult(s);
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		} else if (activity.mode == 1) {
			try {
				activity.books = BookSearchParser.parseBookSearchResult(s);
			} catch (JSONException jsonexception1) {
				jsonexception1.printStackTrace();
			}
		}
		activity.showResult();
	}

	/**
	 * Builds one Book per entry in data.books when errno is 0. Errno 11002, or any other nonzero
	 * code, yields an empty list. A missing field in any entry throws JSONException, which
	 * discards the whole list.
	 */
	private List parseBarCodeSearchResult(String s) throws JSONException {
		ArrayList arraylist;
		arraylist = new ArrayList();
		JSONObject jsonobject;
		int i;
		jsonobject = new JSONObject(s);
		i = jsonobject.getInt("errno");
		if (i == 0) {
			JSONObject jsonobject1 = jsonobject.getJSONObject("data");
			JSONArray jsonarray = jsonobject1.getJSONArray("books");
			for (int j = 0; j < jsonarray.length(); j++) {
				JSONObject bookJson = (JSONObject) jsonarray.opt(j);
				Book book = new Book();
				book.setName(bookJson.getString("name"));
				book.setCover(bookJson.getString("cover_image"));
				book.setPublisher(bookJson.getString("publisher"));
				book.setAuthor(bookJson.getString("author"));
				// The server id is boxed into a Long for setBookServerId.
				book.setBookServerId(Long.valueOf(bookJson.getLong("id")));
				arraylist.add(book);
			}

		} else if (i == 11002) {
			arraylist.clear();
		}
		return arraylist;
	}

	@Override
	public final void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		activity.showResult();
	}
}
