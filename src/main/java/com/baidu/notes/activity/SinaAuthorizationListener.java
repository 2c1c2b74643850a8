/*
 * Closes the Sina Weibo single sign-on activity after the authorization result, showing a success
 * or failure toast. Each outcome records its own statistics event before the toast.
 */
package com.baidu.notes.activity;

import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

final class SinaAuthorizationListener extends AuthorizationListener {
    final SinaSSOLoginActivity activity;

    SinaAuthorizationListener(SinaSSOLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        StatService.onEvent(activity, "sina_sso", "新浪微博SSO调用次数");
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public final void onFailed(int resultCode, String resultMsg) {
        StatService.onEvent(activity, "sina_sso_succeed", "新浪微博SSO调用成功次数");
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
