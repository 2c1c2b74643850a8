/*
 * Turns the response to a show-name save into onSaveSuccess or onSaveFailure on the listener; a
 * success also records in preferences that the name-edit hint has been shown.
 */
package com.baidu.notes.util;

import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.PrefsStore;

import org.json.JSONObject;

final class ShowNameSaveCallback extends NetworkClient {

    final UserManager owner;
    private final ShowNameSaveListener listener;

    ShowNameSaveCallback(final UserManager owner,
                         final ShowNameSaveListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final Object response) {
        String responseBody = (String) response;
        super.onSuccess(responseBody);
        LogUtils.log("" + responseBody);
        try {
            JSONObject json = new JSONObject(responseBody);
            int errno = json.getInt("errno");
            // Any non-zero errno counts as failure, and no reason reaches the listener.
            if (errno != 0) {
                String message = "errno: " + errno;
                listener.onSaveFailure();
            } else {
                // After a name is saved, the flag that UserManager.isNameEditHintShown reads is
                // set to true.
                listener.onSaveSuccess();
                PrefsStore
                        .putBoolean(UserManager.nameEditHintKey, true);
            }
        } catch (Exception e) {
            // Parse errors and a missing errno also count as failure.
            e.printStackTrace();
            String message = "exception: " + e.getMessage();
            listener.onSaveFailure();
        }
    }

    /**
     * Network failures are reported the same way as server errors.
     */
    @Override
    public final void onFailure(final Throwable error, final String content) {
        super.onFailure(error, content);
        LogUtils.log("" + content);
        listener.onSaveFailure();
    }
}
