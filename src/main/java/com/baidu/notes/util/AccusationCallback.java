/*
 * Turns the reply to a report request into listener calls: errno 0 calls onSuccess and 802001
 * calls onDuplicate. Any other errno, a parse error or a failed request only logs, and the
 * listener is never called.
 */
package com.baidu.notes.util;

import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONObject;

final class AccusationCallback extends NetworkClient {

    final SquareClient client;

    private final AccusationListener listener;

    AccusationCallback(SquareClient client, AccusationListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object content) {
        // The content is cast to String, so the client must deliver the body as text.
        String s = (String)content;
        super.onSuccess(s);
        LogUtils.log("" + s);

        try {
            JSONObject json = new JSONObject(s);
            int errno = json.getInt("errno");
            if (errno == 0) {
                this.listener.onSuccess();
            } else if (errno == 802001) {
                // 已举报过
                this.listener.onDuplicate();
            }
        } catch (Exception e) {
            e.printStackTrace(); // 发生异常了
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log("" + content);
    }

}
