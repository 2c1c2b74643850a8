/*
 * Stand-in for the sign-in SDK's SapiCallBack (com.baidu.sapi2.shell.callback), which no registry
 * serves: the result of a sign-in request.
 */
package com.baidu.sapi2.shell.callback;

public interface SapiCallBack<R> {
    void onSuccess(R response);

    void onSystemError(int errorCode);
}
