package com.baidu.notes.activity;

import android.hardware.Camera;
import android.os.AsyncTask;

/**
 * Starts a barcode decode for each delivered preview frame, keeping at most one decode task in
 * play.
 */
final class ScanPreviewCallback implements Camera.PreviewCallback {
    final ScanActivity activity;

    ScanPreviewCallback(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewFrame(byte[] frame, Camera currentCamera) {
        if (activity.scanHelper != null) {
            // If a decode is running, this frame is dropped. A pending decode is cancelled and
            // replaced, and a finished one is simply replaced.
            if (activity.scanHelper.getStatus() == AsyncTask.Status.RUNNING) {
                return;
            } else if (activity.scanHelper.getStatus() == AsyncTask.Status.PENDING) {
                activity.scanHelper.cancel(false);
            }
        }
        activity.scanHelper = new ScanDecodeTask(activity, frame);
        activity.scanHelper.execute((Void) null);
    }
}
