/*
 * When run, resets the guide activity's swipe count to 1 and hides its page dots.
 */
package com.baidu.notes.activity;

final class SmearBookNewGuideRunnable implements Runnable {
    final SmearBookNewGuideActivity activity;

    SmearBookNewGuideRunnable(SmearBookNewGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeCount = 1;
        activity.hideDots();
    }
}
