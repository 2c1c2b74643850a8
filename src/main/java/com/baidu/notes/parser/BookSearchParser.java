/*
 * Turns a JSON book-search response into a list of Book objects. Each result carries its server id
 * as both its id and its bookServerId.
 */
package com.baidu.notes.parser;

import com.baidu.notes.data.model.Book;
import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Parser for Books search.
 *
 */
public final class BookSearchParser {

    /**
     * Any nonzero errno returns an empty list. A missing key or a non-numeric id throws
     * JSONException.
     */
    public static List parseBookSearchResult(String result) throws JSONException {
        List books = new ArrayList();
        JSONObject jsonObject = new JSONObject(result);
        int error_code = jsonObject.getInt("errno");
        if (error_code == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonData.getJSONArray("books");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonBook = (JSONObject) jsonArray.opt(i);
                    Book book = new Book();
                    // NoteBookRepository.insertBook copies every field except id, so this value is
                    // dropped when a result is stored that way.
                    book.setId(jsonBook.getLong("id"));
                    book.setName(jsonBook.getString("name"));
                    book.setCover(jsonBook.getString("cover_image"));
                    book.setPublisher(jsonBook.getString("publisher"));
                    book.setAuthor(jsonBook.getString("author"));
                    book.setBookServerId(jsonBook.getLong("id"));
                    books.add(book);
                }
            } else {
                books.clear();
            }
        } else if (error_code == 11002) {
            books.clear();
        }
        // Logs only the count of parsed books, which is 0 for an error response or an empty array.
        LogUtils.log(books.size() + "");
        return books;
    }

}
