/*
 * On click, posts a reload of the login web view onto the web view's message queue. It passes
 * along the view that is hidden once the reload runs.
 */
package com.baidu.notes.activity;

import android.view.View;

final class SapiLoginReloadClickListener implements android.view.View.OnClickListener {
    final SapiLoginActivity activity;
    private final View      view;

    SapiLoginReloadClickListener(SapiLoginActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        activity.webView.post(new SapiLoginReloadRunnable(this, view));
    }
}
