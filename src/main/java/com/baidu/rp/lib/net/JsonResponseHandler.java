/*
 * Reparses the response body before passing it on. Success bodies must be JSON objects, and a
 * failure body is passed as an object when it parses as one.
 */
package com.baidu.rp.lib.net;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON 回调：2xx 且响应体是 JSON 对象时 onSuccess(int, JSONObject)；解析失败时 onFailure(Throwable, String)；
 * 不是对象时 onFailure(Throwable, JSONObject) 传 null。失败响应体是 JSON 对象时 onFailure(Throwable, JSONObject)，
 * 否则 onFailure(Throwable, String)。每个请求只有一个失败回调。
 */
public class JsonResponseHandler extends BaseNetworkClient<String> {

    @Override
    void deliverSuccess(int statusCode, String content) {
        // A 204 response has no body, so an empty object is delivered without parsing.
        if (statusCode == 204) {
            onSuccess(statusCode, new JSONObject());
            return;
        }
        Object json;
        try {
            json = parse(content);
        } catch (JSONException e) {
            // A blank or malformed success body becomes a failure that carries the raw text.
            onFailure(e, content);
            return;
        }
        if (json instanceof JSONObject) {
            onSuccess(statusCode, (JSONObject) json);
        } else {
            // Arrays, strings and numbers parse without error but are rejected here. The cast
            // selects the JSONObject overload.
            onFailure(new JSONException("Unexpected response: " + content), (JSONObject) null);
        }
    }

    @Override
    void deliverFailure(Throwable error, String content) {
        Object json = null;
        try {
            json = parse(content);
        } catch (JSONException e) {
            // 不是 JSON，按字符串回调
        }
        if (json instanceof JSONObject) {
            onFailure(error, (JSONObject) json);
        } else {
            // A null body becomes "" here, so the String overload never receives null from this
            // path.
            onFailure(error, content == null ? "" : content);
        }
    }

    private static Object parse(String content) throws JSONException {
        if (content == null || content.trim().length() == 0) {
            throw new JSONException("Empty response");
        }
        // Only the first JSON value is read, so text after a complete object is not checked.
        return new JSONTokener(content.trim()).nextValue();
    }

    public void onSuccess(JSONObject response) {
    }

    public void onSuccess(int statusCode, JSONObject response) {
        onSuccess(response);
    }

    public void onFailure(Throwable error, JSONObject errorResponse) {
    }
}
