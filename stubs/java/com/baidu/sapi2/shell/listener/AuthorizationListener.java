/*
 * Stand-in for the sign-in SDK's AuthorizationListener (com.baidu.sapi2.shell.listener), which no
 * registry serves: how a sign-in screen hears the result.
 */
package com.baidu.sapi2.shell.listener;

public abstract class AuthorizationListener {
    public abstract void onSuccess();

    public abstract void onFailed(int resultCode, String resultMsg);

    /**
     * True when the app handles "forgot password" itself
     */
    public boolean onForgetPwd() {
        return false;
    }
}
