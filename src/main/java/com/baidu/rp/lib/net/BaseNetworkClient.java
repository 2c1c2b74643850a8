/*
 * Base callback whose loopj handler checks the cancelled flag on every response. It then routes
 * the response to deliverSuccess or deliverFailure, which subclasses such as JsonResponseHandler
 * override to reparse the body. ApiHttpClient sets and reads the two flags.
 */
package com.baidu.rp.lib.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 网络请求回调基类：响应体以 String 交给 onSuccess，状态码 >= 300 或传输错误时只回调一次
 * onFailure(Throwable, String)。回调在创建它的线程的 Looper 上执行，没有 Looper 时在工作线程执行。
 */
public class BaseNetworkClient<T> {
    /**
     * 在创建回调的线程上生成，loopj 据此选择回调线程
     */
    final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            if (!cancelled) {
                deliverSuccess(statusCode, content);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            if (!cancelled) {
                deliverFailure(error, content);
            }
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure, which lets ApiHttpClient prune this callback on
            // its next request.
            finished = true;
        }
    };
    /**
     * Volatile so that a write made on one thread is seen by the handler on another.
     */
    volatile boolean cancelled = false;
    volatile boolean finished = false;

    @SuppressWarnings("unchecked")
    void deliverSuccess(int statusCode, String content) {
        // The cast is unchecked: the String body reaches onSuccess as T unchanged.
        onSuccess(statusCode, (T) content);
    }

    void deliverFailure(Throwable error, String content) {
        onFailure(error, content);
    }

    public void onSuccess(T content) {
    }

    public void onSuccess(int statusCode, T content) {
        onSuccess(content);
    }

    @Deprecated
    public void onFailure(Throwable error) {
    }

    public void onFailure(Throwable error, String content) {
    }
}
