/*
 * Handles a login request. On success it resets the owner's retry counter and passes the HTTP
 * status code and body to handleLoginResult. On failure it increments the counter and calls login
 * again with the captured input. Once the counter reports its limit, it resets the counter and
 * passes the code parsed from the failure text.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.SapiCallBack;

class RetryLoginHandler extends HttpResponseHandler {

    final AccountShell owner;

    final SapiCallBack callback;

    final String input;

    RetryLoginHandler(AccountShell shell, SapiCallBack param, String input) {
        this.owner = shell;
        this.callback = param;
        this.input = input;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);

        owner.retry.reset();
        owner.handleLoginResult(i, callback, s);
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        if (owner.retry.reachedMaxRetries()) {
            owner.retry.reset();
            owner.handleLoginResult(owner.parseErrorCode(extra), callback, extra);
        } else {
            owner.retry.increment();
            owner.login(callback, input);
        }
    }
}
