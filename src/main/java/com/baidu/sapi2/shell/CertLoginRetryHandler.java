/*
 * Handles the certificate fetch that starts a certificate-based login. On success, cert and
 * cert_id go with the captured arguments and flag to AccountShell.loginWithCert. On failure,
 * certLogin is called again, until the owner's shared retry counter reports its limit. Code -100
 * and the wrapped failure text then go to handleCertLoginResult.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

class CertLoginRetryHandler extends HttpResponseHandler {

    final AccountShell owner;

    final SapiCallBack callback;

    /**
     * Passed unchanged to certLogin, loginWithCert and handleCertLoginResult.
     */
    final boolean flag;

    final RsaCrypto rsaCrypto;

    final String arg1;

    final String arg2;

    CertLoginRetryHandler(AccountShell shell, SapiCallBack param, boolean flag, RsaCrypto crypto, String arg1,
                          String arg2) {
        this.owner = shell;
        this.callback = param;
        this.flag = flag;
        this.rsaCrypto = crypto;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        JSONObject ext = new JSONObject();
        String failure_info = "";
        try {
            ext.put("failure_info", extra);
            failure_info = ext.toString();
        } catch (JSONException e) {
            // If wrapping fails, a -100 result with an empty message is reported here, and
            // execution still goes on to the retry check below.
            owner.handleCertLoginResult(-100, callback, "", flag, rsaCrypto);

            L.e(e);
        }

        if (owner.retry.reachedMaxRetries()) {
            owner.retry.reset();
            owner.handleCertLoginResult(-100, callback, failure_info, flag, rsaCrypto);
        } else {
            owner.retry.increment();
            owner.certLogin(callback, arg1, arg2, flag);
        }
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);

        try {
            JSONObject certObj = new JSONObject(s);
            String cert = certObj.optString("cert");
            String certId = certObj.optString("cert_id");
            // optString returns an empty string for a missing key, so a reply without cert fields
            // still reaches loginWithCert.
            AccountShell.loginWithCert(owner, callback, cert, certId, arg1, arg2, flag, rsaCrypto);
        } catch (Exception e) {
            // Any exception from parsing or from loginWithCert reports -100 with the raw body.
            owner.handleCertLoginResult(-100, callback, s, flag, rsaCrypto);
            e.printStackTrace();
        }
    }
}
