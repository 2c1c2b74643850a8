/*
 * Forwards both outcomes to owner.handleResult without retrying. It passes the HTTP status code
 * and body on success, or the code parsed from the failure text on failure. The base handler runs
 * first on each path.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.SapiCallBack;

class ResultCallbackHandler extends HttpResponseHandler {

    final AccountShell owner;

    final SapiCallBack callback;

    ResultCallbackHandler(AccountShell shell, SapiCallBack param) {
        this.owner = shell;
        this.callback = param;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);

        owner.handleResult(i, callback, s);
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        owner.handleResult(owner.parseErrorCode(extra), callback, extra);
    }
}
