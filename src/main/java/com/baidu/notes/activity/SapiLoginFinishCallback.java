/*
 * Closes the login activity when the SAPI web view reports that it has finished.
 */
package com.baidu.notes.activity;

import com.baidu.sapi2.SapiWebView.OnFinishCallback;

final class SapiLoginFinishCallback implements OnFinishCallback {
    final SapiLoginActivity activity;

    SapiLoginFinishCallback(SapiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.finish();
    }
}
