/*
 * Handles an OAuth request. On success it resets the owner's retry counter and passes the body to
 * handleOAuthResult. On failure it increments the counter and calls requestOAuth again with the
 * captured input. Once the counter reports its limit, it resets the counter and passes the failure
 * text to handleOAuthResult instead.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.OAuthCallBack;

class OAuthHandler extends HttpResponseHandler {

    final AccountShell owner;

    final OAuthCallBack callback;

    final String input;

    OAuthHandler(AccountShell shell, OAuthCallBack callback, String input) {
        this.owner = shell;
        this.callback = callback;
        this.input = input;
    }

    @Override
    protected void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);

        owner.retry.reset();
        owner.handleOAuthResult(callback, content);
    }

    @Override
    protected void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        if (owner.retry.reachedMaxRetries()) {
            owner.retry.reset();
            owner.handleOAuthResult(callback, extra);
        } else {
            owner.retry.increment();
            owner.requestOAuth(callback, input);
        }
    }
}
