/*
 * Fetches the share image into activity.previewBitmap and reports through activity.handler whether
 * one was found. It sends message 1 when a bitmap exists and 0 when getImage returns null.
 */
package com.baidu.notes.activity;

final class SharePreviewLoadRunnable implements Runnable {
    final SharePreviewActivity activity;

    SharePreviewLoadRunnable(SharePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.previewBitmap = activity.shareData.getImage();
        int what;
        if (activity.previewBitmap != null) {
            what = 1;
        } else {
            what = 0;
        }
        activity.handler.sendEmptyMessage(what);
    }
}
