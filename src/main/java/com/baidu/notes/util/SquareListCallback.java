/*
 * Parses one page of square notes into SquareNoteInfo objects and passes the list to the listener.
 * A nonzero errno, any missing key, any unparsable number or a failed request ends in onFailure,
 * so a single bad item drops the whole page. Times arrive in seconds and are stored in
 * milliseconds.
 */
package com.baidu.notes.util;

import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调用广场笔记列表接口回调
 * 
 */
final class SquareListCallback extends NetworkClient {

    final SquareClient client;

    private final SquareListListener listener;

    SquareListCallback(SquareClient client, SquareListListener listener) {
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
                this.listener.onFailure();
                return;
            }
            JSONObject data = json.getJSONObject("data");
            JSONArray array = null;

            // getJSONArray throws when queryResult is absent or is not an array, and the catch
            // below turns that into onFailure.
            array = data.getJSONArray("queryResult");

            if (array == null) {
                this.listener.onFailure();
            }

            // An empty array still reaches onLoaded, as an empty list.
            List<SquareNoteInfo> data2 = new ArrayList<SquareNoteInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                long squareId = Long.parseLong(item
                        .getString("id"));
                String userName = item
                        .getString("uname");
                String bookName = item
                        .getString("notebook_name");
                String noteSource = item
                        .getString("source");
                // Converts seconds to milliseconds; for example, "1400000000" becomes
                // 1400000000000.
                long createTime = Long.parseLong(item
                        .getString("create_time")) * 1000L;
                int likeCount = item
                        .getInt("like_count");
                // Only the exact string "1" counts as liked or reported; any other value means
                // false.
                boolean hasLiked = "1".equals(item
                        .getString("user_action"));
                boolean hasAccused = "1".equals(item
                        .getString("user_report_action"));
                int status = item.getInt("status");
                String uid = item.getString("uid");

                SquareNoteInfo noteInfo = new SquareNoteInfo(
                        squareId, userName, bookName, noteSource, createTime,
                        likeCount, hasLiked, hasAccused, status, uid);

                // dump_time is read only for status 4, so other items may omit it.
                if (status == 4) {
                    long dumpTime = Long.parseLong(item.getString("dump_time"))
                            * 1000L;
                    noteInfo.setDumpTime(dumpTime);
                }

                data2.add(noteInfo);
            }

            this.listener.onLoaded(data2);

        } catch (Exception e) {
            e.printStackTrace();
            // For this reply the listener gets onFailure and never onLoaded.
            this.listener.onFailure(); // 发生异常了
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log("" + content);
        this.listener.onFailure(); // 请求失败
    }

}
