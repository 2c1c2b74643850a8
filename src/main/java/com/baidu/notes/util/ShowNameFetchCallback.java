/*
 * Turns the response to a show-name request into a listener call: onShowNameLoaded with the name,
 * or onShowNameError with a reason. Malformed replies, server error codes, empty names and network
 * failures all take the error path.
 */
package com.baidu.notes.util;

import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONObject;

final class ShowNameFetchCallback extends NetworkClient {

    final UserManager owner;
    private final ShowNameFetchListener listener;

    ShowNameFetchCallback(final UserManager owner,
                          final ShowNameFetchListener listener) {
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
            // A non-zero errno is reported with its value, for example "errno: 3".
            int errno = json.getInt("errno");
            if (errno != 0) {
                listener.onShowNameError("errno: " + errno);
            } else {
                JSONObject data = json.getJSONObject("data");
                // A missing data object or showname field throws and is reported by the catch
                // below.
                String showName = data.getString("showname");
                // An empty name counts as an error, not a result.
                if (showName == null || showName.equals(""))
                    listener.onShowNameError("showname is empty.");
                else
                    listener.onShowNameLoaded(showName);
            }
        } catch (Exception e) {
            // Malformed JSON and missing fields end here and are reported with the exception
            // message.
            e.printStackTrace();
            listener.onShowNameError("exception: " + e.getMessage());
        }
    }

    /**
     * Network-level failures are reported as "response failure", without the content.
     */
    @Override
    public final void onFailure(final Throwable error, final String content) {
        super.onFailure(error, content);
        LogUtils.log("" + content);
        listener.onShowNameError("response failure");
    }
}
