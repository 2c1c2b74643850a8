/*
 * Asks the camera to autofocus with activity.autoFocusCallback whenever the task runs, and skips
 * the run if the camera view is not yet set.
 */
package com.baidu.notes.activity;

import java.util.TimerTask;

final class ScanFocusTask extends TimerTask {
    final ScanActivity activity;

    ScanFocusTask(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.cameraView != null) {
            activity.cameraView.autoFocusWithCallback(activity.autoFocusCallback);
        }
    }
}
