/*
 * Reads the suggests array from a JSON response into a list of strings, and returns an empty list
 * when errno is nonzero.
 */
package com.baidu.notes.parser;

import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SuggestParser {

    public static List parseSuggestions(String result) throws JSONException {
        List suggests = new ArrayList();
        JSONObject jsonObject = new JSONObject(result);
        int error_code = jsonObject.getInt("errno");
        // data and suggests are read before errno is checked. An error response that lacks them
        // therefore throws JSONException instead of returning an empty list.
        JSONObject jsonData = jsonObject.getJSONObject("data");
        JSONArray jsonArray = jsonData.getJSONArray("suggests");
        LogUtils.log(jsonArray.toString());
        // Any nonzero errno returns an empty list, even when the array has entries.
        if (error_code == 0) {
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String content = jsonArray.getString(i);
                    suggests.add(content);
                }
            } else {
                suggests.clear();
            }
        } else {
            suggests.clear();
        }
        return suggests;
    }

}
