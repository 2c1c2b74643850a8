/*
 * Handles the reply to a feedback submission. It closes the sending dialog, then shows a success
 * result dialog when errno is 0 and a failure dialog for any other errno.
 */
package com.baidu.notes.activity;

import com.baidu.rp.lib.net.JsonResponseHandler;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class UserFeedBackResponseHandler extends JsonResponseHandler {
    final UserFeedBackActitvity activity;

    UserFeedBackResponseHandler(UserFeedBackActitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(response);
        // Closing the sending dialog here also keeps the timeout task from acting, because that
        // task acts only while this dialog is showing.
        activity.sendingDialog.cancel();
        LogUtils.log(response.toString());
        try {
            int errno = response.getInt("errno");
            if (errno == 0) {
                activity.showResultDialog(true);
            } else {
                activity.showResultDialog(false);
            }
        } catch (JSONException e) {
            // If the reply has no errno, only a log line is written and no result dialog appears.
            LogUtils.log("json parsing error");
            e.printStackTrace();
        }
    }
}
