/*
 * Finishes the share preview activity when the share dialog is dismissed. A failed share does
 * nothing here, so the activity stays open.
 */
package com.baidu.notes.activity;

import com.baidu.notes.widget.DismissListener;

final class SharePreviewDialogCallback implements DismissListener {
    final SharePreviewActivity activity;

    SharePreviewDialogCallback(SharePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.finish();
    }

    @Override
    public final void onShareFailed() {
    }
}
