/*
 * Wraps one loopj AsyncHttpClient. Every request URL goes through resolve, and every callback
 * stays in pending until a later request prunes it after it has finished. cancelRequests marks all
 * tracked callbacks cancelled, so their handlers drop the response.
 */
package com.baidu.rp.lib.net;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的 HTTP 客户端：每个实例有自己的 Cookie，POST 不重试。
 * 系统属性 notes.api.base 设置时（例如 http://127.0.0.1:8080），*.example 主机的地址改发到它。
 */
public class ApiHttpClient {
    private final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Every access synchronizes on the list itself.
     */
    private final List<BaseNetworkClient<?>> pending = new ArrayList<BaseNetworkClient<?>>();

    public ApiHttpClient() {
        ((DefaultHttpClient) client.getHttpClient()).setHttpRequestRetryHandler(new RetryHandler());
    }

    /**
     * *.example 的地址换成 notes.api.base 的协议和主机，路径和参数不变；未设置时原样返回
     */
    public static String resolve(String url) {
        String base = System.getProperty("notes.api.base");
        if (base == null || base.length() == 0 || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        hostStart += 3;
        int hostEnd = url.indexOf('/', hostStart);
        if (hostEnd < 0) {
            hostEnd = url.length();
        }
        String host = url.substring(hostStart, hostEnd);
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        // Only hosts ending in .example match; a host named just example does not, and the
        // comparison is case-sensitive.
        if (!host.endsWith(".example")) {
            return url;
        }
        // A trailing slash is dropped so that base and path do not join with a double slash.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(hostEnd);
    }

    public void post(String url, RequestParams params, BaseNetworkClient<?> callback) {
        client.post(resolve(url), params, track(callback));
    }

    public void get(String url, RequestParams params, BaseNetworkClient<?> callback) {
        client.get(resolve(url), params, track(callback));
    }

    public void get(String url, BaseNetworkClient<?> callback) {
        client.get(resolve(url), track(callback));
    }

    public HttpClient getHttpClient() {
        return client.getHttpClient();
    }

    /**
     * 丢弃本客户端所有未返回请求的回调，不中断任何线程
     */
    public void cancelRequests() {
        // Only flags are set. The HTTP requests keep running and their handlers discard the
        // outcome.
        synchronized (pending) {
            for (BaseNetworkClient<?> callback : pending) {
                callback.cancelled = true;
            }
            pending.clear();
        }
    }

    private com.loopj.android.http.AsyncHttpResponseHandler track(BaseNetworkClient<?> callback) {
        synchronized (pending) {
            // Walks backwards so remove(i) does not shift an entry that has not been visited yet.
            // Callbacks whose onFinish has run are dropped here.
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (pending.get(i).finished) {
                    pending.remove(i);
                }
            }
            // Resetting both flags lets a callback that was cancelled or finished earlier serve a
            // new request.
            callback.cancelled = false;
            callback.finished = false;
            pending.add(callback);
        }
        return callback.handler;
    }
}
