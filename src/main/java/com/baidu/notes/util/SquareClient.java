/*
 * Sends square requests: list a page of square notes, like or unlike one, and report one. Each
 * goes out as a POST through one static ApiHttpClient, with parameters from ApiHelper.createParams
 * and a callback that parses the JSON reply and calls the given listener.
 */
package com.baidu.notes.util;

import com.baidu.notes.api.ApiHelper;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.RequestParams;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

/**
 * 广场服务器接口调用客户端
 * 
 */
public final class SquareClient {

    /**
     * Shared by all instances; each constructor applies the setup and the cookie policy to this
     * same client again.
     */
    private static ApiHttpClient httpClient = new ApiHttpClient();

    public SquareClient() {
        ApiHelper.setupClient(httpClient);
        HttpClientParams.setCookiePolicy(
                httpClient.getHttpClient().getParams(),
                CookiePolicy.BROWSER_COMPATIBILITY);
    }

    /**
     * 取广场的笔记列表
     */
    public void loadSquareList(String order, int page, SquareListListener listener) {
        RequestParams params = ApiHelper.createParams();
        params.put("order", order);
        // Ordering by dump_time requests status 4; any other order requests status 2.
        if ("dump_time".equals(order)) {
            params.put(
                    "status",
                    "4");
        } else {
            params.put(
                    "status",
                    "2");
        }
        // page is sent exactly as given; the page size is fixed at 20 below.
        params.put("page_num", String.valueOf(page));

        // 每页固定20条
        params.put(
                "page_size",
                "20");
        String url = "http://notes.example/inotes/api/square_list";
        httpClient.post(url, params, new SquareListCallback(this, listener));
    }

    /**
     * 赞或取消赞一条广场笔记
     */
    public void toggleLike(long squareId, boolean dislike, LikeListener listener) {
        // dislike true posts to square_dislike and false posts to square_like; both send only
        // square_id.
        String method = dislike ? "square_dislike" : "square_like";
        String url = new StringBuilder()
                .append("http://notes.example/inotes/api/")
                .append(method)
                .toString();
        RequestParams params = ApiHelper.createParams();
        params.put("square_id", String.valueOf(squareId));
        httpClient.post(url, params, new LikeCallback(this, listener));
    }

    /**
     * 举报一条广场笔记
     */
    public void reportNote(long squareId, AccusationListener listener) {
        RequestParams params = ApiHelper.createParams();
        params.put("square_id", String.valueOf(squareId));
        String url = "http://notes.example/inotes/api/square_accusation";
        httpClient.post(url, params, new AccusationCallback(this, listener));
    }
}
