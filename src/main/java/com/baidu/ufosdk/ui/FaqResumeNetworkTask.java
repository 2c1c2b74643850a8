/*
 * Adds nothing to FaqLoadTask: running it stores or reuses the session id, then calls requestData.
 */
package com.baidu.ufosdk.ui;

/**
 * Opens the session when the screen resumes without one.
 */
final class FaqResumeNetworkTask extends FaqLoadTask {
    FaqResumeNetworkTask(FeedbackFaqActivity activity) {
        super(activity);
    }
}
