/*
 * Handles a relogin request by passing the result code parsed from the body, together with the
 * body, to handleReloginResult. On failure it increments the owner's shared retry counter and
 * calls relogin again with the same ReloginCredentials. Once the counter reports its limit, it
 * resets the counter and reports the code parsed from the failure text.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.shell.callback.SapiCallBack;

class ReloginHandler extends HttpResponseHandler {

    final AccountShell owner;

    final SapiCallBack callback;

    final SapiAccount.ReloginCredentials credentials;

    ReloginHandler(AccountShell shell, SapiCallBack param, SapiAccount.ReloginCredentials credentials) {
        this.owner = shell;
        this.callback = param;
        this.credentials = credentials;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);

        owner.handleReloginResult(owner.parseResultCode(s), callback, s);
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        if (owner.retry.reachedMaxRetries()) {
            owner.retry.reset();
            owner.handleReloginResult(owner.parseResultCode(extra), callback, extra);
        } else {
            owner.retry.increment();
            owner.relogin(callback, credentials);
        }
    }
}
