/*
 * Joins the word blocks of an OCR response into one string. The response's ocrId is kept in a
 * static field and read back through getLastOcrId.
 */
package com.baidu.notes.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Parser for OCR result.
 *
 */
public final class OcrResultParser {

    /**
     * Boxed, so that "never set" can be told apart from a real id; getLastOcrId maps that case to
     * 0.
     */
    private static Long lastOcrId;

    public static String parseOcrResult(JSONObject jsonObject) throws JSONException {
        if (jsonObject.getInt("errno") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            lastOcrId = jsonData.getLong("ocrId");
            JSONArray wordblocks = jsonData.getJSONArray("wordblocks");
            StringBuilder sb = new StringBuilder();
            // Blocks are joined with no separator, so ["ab","cd"] gives "abcd".
            for (int i = 0; i < wordblocks.length(); i++) {
                sb.append(wordblocks.getString(i));
            }
            return sb.toString();
        }
        // A nonzero errno returns null and keeps the ocrId from the last successful parse.
        return null;
    }

    public static long getLastOcrId() {
        return lastOcrId == null ? 0 : lastOcrId;
    }
}
