/*
 * Handles a credential request. On success it resets the owner's retry counter and passes the body
 * to handleCredentialResult. On failure it increments the counter and calls requestCredential
 * again with the captured input. Once the counter reports its limit, it resets the counter and
 * passes the failure text instead.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.SapiCallBack;

class RetryCredentialHandler extends HttpResponseHandler {

    final AccountShell owner;

    final SapiCallBack callback;

    final String input;

    RetryCredentialHandler(AccountShell shell, SapiCallBack callback, String input) {
        this.owner = shell;
        this.callback = callback;
        this.input = input;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);

        owner.retry.reset();
        owner.handleCredentialResult(callback, s);
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        if (owner.retry.reachedMaxRetries()) {
            owner.retry.reset();
            owner.handleCredentialResult(callback, extra);
        } else {
            owner.retry.increment();
            owner.requestCredential(callback, input);
        }
    }
}
