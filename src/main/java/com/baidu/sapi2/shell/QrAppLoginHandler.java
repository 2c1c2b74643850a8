/*
 * Handles a QR app-login request. On success it resets the owner's retry counter and passes the
 * HTTP status code and body to handleQrAppLoginResult. On failure it increments the counter and
 * calls qrAppLogin again with the two captured strings. Once the counter reports its limit, it
 * resets the counter and passes the code parsed from the failure text.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.QrAppLoginCallBack;

class QrAppLoginHandler extends HttpResponseHandler {

    final AccountShell owner;

    final QrAppLoginCallBack callback;

    final String extra1;

    final String extra2;

    QrAppLoginHandler(AccountShell shell, QrAppLoginCallBack callback, String extra1, String extra2) {
        this.owner = shell;
        this.callback = callback;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);

        owner.retry.reset();
        owner.handleQrAppLoginResult(i, callback, s);
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        if (owner.retry.reachedMaxRetries()) {
            owner.retry.reset();
            owner.handleQrAppLoginResult(owner.parseErrorCode(extra), callback, extra);
        } else {
            owner.retry.increment();
            owner.qrAppLogin(callback, extra1, extra2);
        }
    }
}
