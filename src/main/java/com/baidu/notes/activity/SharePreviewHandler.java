/*
 * Shows the preview bitmap on message 1. Any other what value is ignored and still passed to the
 * base handler.
 */
package com.baidu.notes.activity;

import android.os.Handler;
import android.os.Message;

final class SharePreviewHandler extends Handler {
    final SharePreviewActivity activity;

    SharePreviewHandler(SharePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SharePreviewActivity.showPreviewBitmap(activity);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
