/*
 * Hides the given view and reloads the web view's current page by loading its own URL again.
 */
package com.baidu.notes.activity;

import android.view.View;

final class SapiLoginReloadRunnable implements Runnable {
    final SapiLoginReloadClickListener parent;
    private final View                 view;

    SapiLoginReloadRunnable(SapiLoginReloadClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void run() {
        // INVISIBLE keeps the view's layout space, so the surrounding layout does not shift.
        view.setVisibility(View.INVISIBLE);
        parent.activity.webView.loadUrl(parent.activity.webView.getUrl());
    }
}
