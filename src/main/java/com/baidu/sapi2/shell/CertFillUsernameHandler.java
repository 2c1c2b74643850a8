/*
 * Handles the reply to a certificate request made while filling a username, passing the returned
 * certificate on to the owning shell or retrying through it. The shell's shared retry counter
 * decides between another attempt and reporting code -100 to the callback.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.FillUsernameCallBack;
import com.baidu.sapi2.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

class CertFillUsernameHandler extends HttpResponseHandler {

    final AccountShell owner;

    final FillUsernameCallBack callback;

    final RsaCrypto rsaCrypto;

    /**
     * These three strings are passed on unchanged, both on retry and on success.
     */
    final String arg1;

    final String arg2;

    final String arg3;

    CertFillUsernameHandler(AccountShell shell, FillUsernameCallBack callback, RsaCrypto crypto, String arg1,
                            String arg2, String arg3) {
        this.owner = shell;
        this.callback = callback;
        this.rsaCrypto = crypto;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        JSONObject ext = new JSONObject();
        // Stays empty if building the JSON throws, so the failure report then carries an empty
        // string.
        String failure_info = "";
        try {
            ext.put("failure_info", extra);
            failure_info = ext.toString();
        } catch (JSONException e) {
            L.e(e);
        }

        if (owner.retry.reachedMaxRetries()) {
            owner.retry.reset();
            AccountShell.notifyFailure(owner, -100, callback, failure_info, rsaCrypto);
        } else {
            owner.retry.increment();
            owner.fillUsername(callback, arg1, arg2, arg3);
        }
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);

        // Reset before parsing so the next request starts with a fresh count.
        owner.retry.reset();
        try {
            JSONObject certObj = new JSONObject(s);
            String cert = certObj.optString("cert");
            String certId = certObj.optString("cert_id");
            AccountShell.fillUsernameWithCert(owner, callback, arg1, arg2, arg3, cert, certId, rsaCrypto);
        } catch (Exception e) {
            // Any exception lands here, including one thrown by fillUsernameWithCert; the raw body
            // supplies both the error code and the failure detail.
            AccountShell.notifyFailure(owner, owner.parseErrorCode(s), callback, s, rsaCrypto);
            e.printStackTrace();
        }
    }
}
