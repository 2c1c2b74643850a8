/*
 * Behaves exactly as FaqLoadTask; the subclass only gives the retry path its own type.
 */
package com.baidu.ufosdk.ui;

/**
 * Opens the session again after a "my feedback" tap found none.
 */
final class FaqRetryTask extends FaqLoadTask {
    FaqRetryTask(FeedbackFaqActivity activity) {
        super(activity);
    }
}
