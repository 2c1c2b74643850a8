package com.baidu.notes.util;

import com.baidu.notes.widget.DismissListener;

/**
 * listener for the dismiss share dialog.
 */
final class ShareDialogListener implements DismissListener {
    /**
     * Held so the dismiss calls can reach the manager's current dialog.
     */
    final ShareManager shareManager;

    ShareDialogListener(ShareManager shareManager1) {
        shareManager = shareManager1;
    }

    @Override
    public final void onDismiss() {
        // Does nothing when the dialog was never created or is already hidden.
        if (shareManager.shareDialog == null || !shareManager.shareDialog.isShowing()) {
            return;
        } else {
            shareManager.shareDialog.dismiss();
            return;
        }
    }

    @Override
    public final void onShareFailed() {
        // A failed share also closes the dialog.
        onDismiss();
    }
}
