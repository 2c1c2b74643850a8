/*
 * Handles a login reply by passing the result code parsed from the body, together with the body,
 * to owner.handleCertLoginResult. On failure it increments the owner's shared retry counter and
 * calls certLogin again with the captured arguments and flag. Once the counter reports its limit,
 * it resets the counter and reports the code parsed from the failure text.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.SapiCallBack;

class LoginRetryHandler extends HttpResponseHandler {

    final AccountShell owner;

    final SapiCallBack callback;

    final boolean flag;

    final RsaCrypto rsaCrypto;

    final String arg1;

    final String arg2;

    LoginRetryHandler(AccountShell shell, SapiCallBack param, boolean flag, RsaCrypto crypto, String arg1,
                            String arg2) {
        this.owner = shell;
        this.callback = param;
        this.flag = flag;
        this.rsaCrypto = crypto;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);

        owner.handleCertLoginResult(owner.parseResultCode(s), callback, s, flag, rsaCrypto);
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        if (owner.retry.reachedMaxRetries()) {
            owner.retry.reset();
            owner.handleCertLoginResult(owner.parseResultCode(extra), callback, extra, flag, rsaCrypto);
        } else {
            owner.retry.increment();
            owner.certLogin(callback, arg1, this.arg2, flag);
        }
    }
}
