/*
 * Reports a fill-username reply through AccountShell.notifyFailure on both paths, with no retry.
 * On success the error code is parsed from the body, and on failure it is parsed from the failure
 * text. The same text is passed along as the message in each case.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.FillUsernameCallBack;

class FillUsernameHandler extends HttpResponseHandler {

    final AccountShell owner;

    final FillUsernameCallBack callback;

    final RsaCrypto rsaCrypto;

    FillUsernameHandler(AccountShell shell, FillUsernameCallBack callback, RsaCrypto rsaCrypto) {
        this.owner = shell;
        this.callback = callback;
        this.rsaCrypto = rsaCrypto;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);

        int errorCode = owner.parseErrorCode(s);
        AccountShell.notifyFailure(owner, errorCode, callback, s, rsaCrypto);
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        int errorCode = owner.parseErrorCode(extra);
        AccountShell.notifyFailure(owner, errorCode, callback, extra, rsaCrypto);
    }
}
