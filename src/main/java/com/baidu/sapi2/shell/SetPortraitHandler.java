/*
 * Handles an upload of new portrait bytes, calling setPortrait again with the captured strings and
 * image until the owner's shared retry counter reports its limit. It then resets the counter and
 * reports -100 through onSystemError. On a reply, the counter is reset, and a result code of 0
 * yields a SapiResponse with a fixed success message.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiResponse;

class SetPortraitHandler extends HttpResponseHandler {

    final AccountShell owner;

    final SapiCallBack callback;

    final String arg1;

    final String arg2;

    final String arg3;

    final String arg4;

    /**
     * Held so that each retry sends the same image bytes again.
     */
    final byte[] portraitBytes;

    SetPortraitHandler(AccountShell shell, SapiCallBack param, String arg1, String arg2, String arg3, byte[] bs,
                       String arg4) {
        this.owner = shell;
        this.callback = param;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.portraitBytes = bs;
        this.arg4 = arg4;
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        if (owner.retry.reachedMaxRetries()) {
            owner.retry.reset();
            callback.onSystemError(-100);
        } else {
            owner.retry.increment();
            owner.setPortrait(callback, arg1, arg2, arg3, portraitBytes, arg4);
        }
    }

    @Override
    public void onSuccess(int i, String s) {
        owner.retry.reset();
        int rc = owner.parseResultCode(s);
        if (rc == 0) {
            SapiResponse response = new SapiResponse();
            response.errorCode = rc;
            response.errorMsg = "设置头像成功";
            callback.onSuccess(response);
        } else {
            // Any non-zero result code is passed on as is, with no response object built.
            callback.onSystemError(rc);
        }
    }
}
