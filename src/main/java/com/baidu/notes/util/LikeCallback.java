/*
 * Parses the reply to a like or unlike request and reports the new count. Only errno 0 with a data
 * object holding square_id and like_count calls onLikeUpdated. Both values arrive as strings and
 * are parsed, so a non-numeric value is caught and dropped. Failed requests only log, and the
 * listener hears nothing.
 */
package com.baidu.notes.util;

import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONObject;

final class LikeCallback extends NetworkClient {

    final SquareClient client;

    private final LikeListener listener;

    LikeCallback(SquareClient client, LikeListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object content) {
        String s = (String)content;
        super.onSuccess(s);
        LogUtils.log("" + s);

        try {
            JSONObject json = new JSONObject(s);
            int errno = json.getInt("errno");
            if (errno != 0) {
                // 服务端返回错误码，不做处理
                return;
            }
            JSONObject data = json.getJSONObject("data");
            long squareId = Long.parseLong(data.getString("square_id"));
            int likeCount = Integer.parseInt(data.getString("like_count"));
            this.listener.onLikeUpdated(squareId, likeCount);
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
