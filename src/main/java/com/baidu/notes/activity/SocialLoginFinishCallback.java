/*
 * Closes the social login activity when the login web view reports that it has finished.
 */
package com.baidu.notes.activity;

import com.baidu.sapi2.SapiWebView.OnFinishCallback;

final class SocialLoginFinishCallback implements OnFinishCallback {
    final SocialLoginActivity activity;

    SocialLoginFinishCallback(SocialLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
