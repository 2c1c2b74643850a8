/*
 * Finishes the Sina single sign-on activity when the SAPI web view signals that it has finished.
 */
package com.baidu.notes.activity;

import com.baidu.sapi2.SapiWebView.OnFinishCallback;

final class SinaFinishCallback implements OnFinishCallback {
    final SinaSSOLoginActivity activity;

    SinaFinishCallback(SinaSSOLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.finish();
    }
}
