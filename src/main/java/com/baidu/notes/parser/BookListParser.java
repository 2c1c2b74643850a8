/*
 * Turns a JSON book-list response into Book objects. It also stores the server's total_num in a
 * static field, which getTotalNum reads afterwards. getTotalNum reflects a response only after
 * parseBookList has handled it with errno 0. Every caller shares that one value.
 */
package com.baidu.notes.parser;

import com.baidu.notes.data.model.Book;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Parser for Books list result.
 *
 */
public final class BookListParser {

    /**
     * Holds total_num from the latest parse with errno 0, and stays 0 until one happens.
     */
    private static int totalNum;

    /**
     * Any nonzero errno gives an empty list, 11002 included. A missing key or an unreadable value
     * throws JSONException.
     */
    public static List parseBookList(String result) throws JSONException {
        List books = new ArrayList();
        JSONObject jsonObject = new JSONObject(result);
        int error_code = jsonObject.getInt("errno");
        if (error_code == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            totalNum = jsonData.getInt("total_num");
            JSONArray jsonArray = jsonData.getJSONArray("books");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An element that is not a JSON object makes this cast throw
                    // ClassCastException.
                    JSONObject jsonBook = (JSONObject) jsonArray.opt(i);
                    Book book = new Book();
                    book.setName(jsonBook.getString("name"));
                    book.setCover(jsonBook.getString("cover_image"));
                    book.setPublisher(jsonBook.getString("publisher"));
                    book.setAuthor(jsonBook.getString("author"));
                    // Only bookServerId gets the server id here, and the local id is left unset.
                    book.setBookServerId(jsonBook.getLong("id"));
                    books.add(book);
                }
            } else {
                books.clear();
            }
        } else if (error_code == 11002) {
            books.clear();
        }
        return books;
    }

    public static int getTotalNum() {
        return totalNum;
    }
}
