/*
 * Waits for the viewfinder to have a framing rectangle. Then it signals activity.handler once with
 * an empty message 0 and starts the activity's timer.
 */
package com.baidu.notes.activity;

final class ScanFocusThread extends Thread {
    final ScanActivity activity;

    ScanFocusThread(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        boolean exit = false;
        try {
            sleep(500);
            // After an initial 500 ms delay the rectangle is polled every 100 ms; an interrupt
            // ends the wait without signalling.
            while (!exit) {
                if (activity.finderView != null && activity.finderView.getFramingRect() != null) {
                    exit = true;
                    activity.handler.sendEmptyMessage(0);
                    activity.startTimer();
                }
                sleep(100);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
