/*
 * Passes a click on its view to the activity's openMyFeedback, which decides how the feedback list
 * opens.
 */
package com.baidu.ufosdk.ui;

import android.view.View;

/**
 * Opens the list of sent feedback.
 */
final class MyFeedbackClickListener implements View.OnClickListener {
    final FeedbackFaqActivity activity;

    MyFeedbackClickListener(FeedbackFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMyFeedback();
    }
}
