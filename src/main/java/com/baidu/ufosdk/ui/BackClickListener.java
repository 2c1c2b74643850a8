/*
 * Calls finish on the FeedbackFaqActivity it was built with whenever the view it is set on is
 * clicked.
 */
package com.baidu.ufosdk.ui;

import android.view.View;

/**
 * Closes the screen.
 */
final class BackClickListener implements View.OnClickListener {
    final FeedbackFaqActivity activity;

    BackClickListener(FeedbackFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
