/*
 * Forwards both outcomes to owner.handleResult without retrying. It passes the HTTP status code
 * and body on success, or the code parsed from the failure text on failure. The owner is notified
 * before the base handler's callback runs.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.SapiCallBack;

class SimpleResultHandler extends HttpResponseHandler {

    final AccountShell owner;

    final SapiCallBack callback;

    SimpleResultHandler(AccountShell shell, SapiCallBack callback) {
        this.owner = shell;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, String s) {
        owner.handleResult(i, callback, s);

        super.onSuccess(i, s);
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        owner.handleResult(owner.parseErrorCode(extra), callback, extra);

        super.onFailure(error, extra);
    }
}
