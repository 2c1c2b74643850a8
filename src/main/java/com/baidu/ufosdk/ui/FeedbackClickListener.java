/*
 * Passes a click on its view to the activity's openFeedback, so the activity alone decides how
 * that screen opens.
 */
package com.baidu.ufosdk.ui;

import android.view.View;

/**
 * Opens the new-feedback screen.
 */
final class FeedbackClickListener implements View.OnClickListener {
    final FeedbackFaqActivity activity;

    FeedbackClickListener(FeedbackFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openFeedback();
    }
}
