/*
 * Reports the account login outcome with a toast and closes the login activity either way. The
 * failure toast includes resultCode; resultMsg is not shown.
 */
package com.baidu.notes.activity;

import android.widget.Toast;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

final class SapiLoginAuthListener extends AuthorizationListener {
    final SapiLoginActivity activity;

    SapiLoginAuthListener(SapiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public final void onFailed(int resultCode, String resultMsg) {
        Toast.makeText(activity, String.format("登录失败(%d)", resultCode), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public final boolean onForgetPwd() {
        // Always returns true; how the login SDK acts on that value is defined by
        // AuthorizationListener.
        return true;
    }
}
