/*
 * Stand-in for the cloud SDK's HttpResponseHandler (com.baidu.cloudsdk.common.http), which no
 * registry serves: a Handler whose subclasses hear a response through these callbacks.
 */
package com.baidu.cloudsdk.common.http;

import android.os.Handler;

public class HttpResponseHandler extends Handler {
    protected void onSuccess(int statusCode, String content) {
    }

    protected void onFailure(Throwable error, String content) {
    }
}
