/*
 * Finishes the Sina single sign-on activity when the SAPI web view reports a back action.
 */
package com.baidu.notes.activity;

import com.baidu.sapi2.SapiWebView.OnBackCallback;

final class SinaBackCallback implements OnBackCallback {
    final SinaSSOLoginActivity activity;

    SinaBackCallback(SinaSSOLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBack() {
        activity.finish();
    }
}
