/*
 * Reduces a JSON result to the string "0" when errno is 0, and otherwise to its errmsg text.
 */
package com.baidu.notes.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Parser for Result.
 *
 */
public final class ResultMessageParser {

    public static String parseResultMessage(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        int errno = jsonObject.getInt("errno");
        if (errno == 0) {
            return "0";
        } else {
            // A failure response without errmsg throws JSONException instead of returning null.
            return jsonObject.getString("errmsg");
        }
    }

}
