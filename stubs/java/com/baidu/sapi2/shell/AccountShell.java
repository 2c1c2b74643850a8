/*
 * Stand-in for the sign-in SDK's AccountShell (com.baidu.sapi2.shell), which no registry serves:
 * the members this package's response handlers call. There is no sign-in server, so a request
 * reports a system error at once, and results reach SapiCallBack callbacks only (the other
 * callback types have no members).
 */
package com.baidu.sapi2.shell;

import android.content.Context;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.shell.callback.FillUsernameCallBack;
import com.baidu.sapi2.shell.callback.OAuthCallBack;
import com.baidu.sapi2.shell.callback.QrAppLoginCallBack;
import com.baidu.sapi2.shell.callback.QrPCLoginCallBack;
import com.baidu.sapi2.shell.callback.SapiCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result handlers pass a code to deliver, which calls onSuccess with the content only when the
 * code is 0 and onSystemError with the code otherwise. handleCredentialResult reads that code
 * itself from the content's "error_code" field. A missing field, unparsable JSON or null content
 * yields NO_SERVER (-100). The retry counter counts up to a limit of 3 until reset.
 */
class AccountShell {
    /** Error code of a request that found no server */
    static final int NO_SERVER = -100;

    final Config sapiConfig = new Config();
    final Retry retry = new Retry();

    static final class Config {
        Context context;
    }

    static final class Retry {
        private int count;

        boolean reachedMaxRetries() {
            return count >= 3;
        }

        void reset() {
            count = 0;
        }

        void increment() {
            count++;
        }
    }

    int parseErrorCode(String content) {
        return field(content, "error_code");
    }

    int parseResultCode(String content) {
        return field(content, "errno");
    }

    private static int field(String content, String name) {
        try {
            return new JSONObject(content).optInt(name, NO_SERVER);
        } catch (JSONException | NullPointerException e) {
            return NO_SERVER;
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(int code, SapiCallBack callback, String content) {
        if (code == 0) {
            callback.onSuccess(content);
        } else {
            callback.onSystemError(code);
        }
    }

    // Requests: no server answers.
    static void notifyFailure(AccountShell shell, int code, FillUsernameCallBack callback, String content, RsaCrypto crypto) {
    }

    static void fillUsernameWithCert(AccountShell shell, FillUsernameCallBack callback, String a, String b, String c,
                                     String cert, String certId, RsaCrypto crypto) {
    }

    static void loginWithCert(AccountShell shell, SapiCallBack callback, String cert, String certId, String a,
                              String b, boolean flag, RsaCrypto crypto) {
        callback.onSystemError(NO_SERVER);
    }

    void fillUsername(FillUsernameCallBack callback, String a, String b, String c) {
    }

    void certLogin(SapiCallBack callback, String a, String b, boolean flag) {
        callback.onSystemError(NO_SERVER);
    }

    void requestOAuth(OAuthCallBack callback, String input) {
    }

    void getPortrait(SapiCallBack callback, String a, String b, String c) {
        callback.onSystemError(NO_SERVER);
    }

    void qrAppLogin(QrAppLoginCallBack callback, String a, String b) {
    }

    void qrPCLogin(QrPCLoginCallBack callback, String a, String b, String c, String d, String e) {
    }

    void relogin(SapiCallBack callback, SapiAccount.ReloginCredentials credentials) {
        callback.onSystemError(NO_SERVER);
    }

    void requestCredential(SapiCallBack callback, String input) {
        callback.onSystemError(NO_SERVER);
    }

    void login(SapiCallBack callback, String input) {
        callback.onSystemError(NO_SERVER);
    }

    void setPortrait(SapiCallBack callback, String a, String b, String c, byte[] portrait, String d) {
        callback.onSystemError(NO_SERVER);
    }

    // Results.
    void handleCertLoginResult(int code, SapiCallBack callback, String content, boolean flag, RsaCrypto crypto) {
        deliver(code, callback, content);
    }

    void handleObjectResult(int code, SapiCallBack callback, String content) {
        deliver(code, callback, content);
    }

    void handleReloginResult(int code, SapiCallBack callback, String content) {
        deliver(code, callback, content);
    }

    void handleResult(int code, SapiCallBack callback, String content) {
        deliver(code, callback, content);
    }

    void handleLoginResult(int code, SapiCallBack callback, String content) {
        deliver(code, callback, content);
    }

    void handleCredentialResult(SapiCallBack callback, String content) {
        deliver(parseErrorCode(content), callback, content);
    }

    void handleOAuthResult(OAuthCallBack callback, String content) {
    }

    void handleQrAppLoginResult(int code, QrAppLoginCallBack callback, String content) {
    }

    void handleQrPCLoginResult(QrPCLoginCallBack callback, String content) {
    }
}
