/*
 * Handles a QR PC-login request. On success it resets the owner's shared retry counter and passes
 * the body to handleQrPCLoginResult. On failure it increments the counter and calls qrPCLogin
 * again with the five captured strings in the same order. Once the counter reports its limit, it
 * resets the counter and passes the failure text to the same method. No status code is passed on
 * either path, only the text.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.QrPCLoginCallBack;

class QrPCLoginHandler extends HttpResponseHandler {

    final AccountShell owner;

    final QrPCLoginCallBack callback;

    final String arg1;

    final String arg2;

    final String arg3;

    final String arg4;

    final String arg5;

    QrPCLoginHandler(AccountShell shell, QrPCLoginCallBack callback,
                     String arg1, String arg2, String arg3,
                     String arg4, String arg5) {
        this.owner = shell;
        this.callback = callback;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);

        owner.retry.reset();
        owner.handleQrPCLoginResult(callback, s);
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        if (owner.retry.reachedMaxRetries()) {
            owner.retry.reset();
            owner.handleQrPCLoginResult(callback, extra);
        } else {
            owner.retry.increment();
            owner.qrPCLogin(callback, arg1, arg2, arg3, arg4, arg5);
        }
    }
}
