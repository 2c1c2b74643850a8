/*
 * Stand-in for the cloud SDK's IBaiduListener (com.baidu.cloudsdk), which no registry serves: how
 * the app hears a share or authorization result.
 */
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBaiduListener {
    void onComplete();

    void onComplete(JSONObject response);

    void onComplete(JSONArray response);

    void onCancel();

    void onError(BaiduException e);
}
