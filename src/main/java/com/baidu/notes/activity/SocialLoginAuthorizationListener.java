/*
 * Passes the social login outcome back to the caller and closes the login screen. Success sets
 * result code 1001. Failure sets 1002 and puts the error code and message in the result_code and
 * result_msg extras.
 */
package com.baidu.notes.activity;

import android.content.Intent;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

final class SocialLoginAuthorizationListener extends AuthorizationListener {
    final SocialLoginActivity activity;

    SocialLoginAuthorizationListener(SocialLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.setResult(1001);
        activity.finish();
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        Intent intent = new Intent();
        intent.putExtra("result_code", errorCode);
        intent.putExtra("result_msg", errorMessage);
        activity.setResult(1002,
                intent);
        activity.finish();
    }
}
