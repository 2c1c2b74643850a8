/*
 * When run, hides the content of guide page number step, counted from 1. For example, step 3 hides
 * pageViews entry 2, and a step of 0 or less does nothing.
 */
package com.baidu.notes.activity;

import com.baidu.notes.widget.BaseGuideView;

final class SmearBookNewGuideStepRunnable implements Runnable {
    final SmearBookNewGuideActivity activity;

    private final int step;

    SmearBookNewGuideStepRunnable(SmearBookNewGuideActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        int index = step - 1;
        if (index >= 0) {
            ((BaseGuideView) activity.pageViews.get(index)).hideContent();
        }
    }
}
