/*
 * Closes the manager's share dialog when the cancel view is clicked, and does nothing if the
 * dialog is already hidden.
 */
package com.baidu.notes.util;

import android.view.View;

/**
 * the listener of dismiss the dialog.
 */
final class ShareCancelListener implements android.view.View.OnClickListener {
    final ShareManager shareManager;

    ShareCancelListener(ShareManager shareManager1) {
        shareManager = shareManager1;
    }

    @Override
    public final void onClick(View view) {
        // The dialog field is read at click time, so the dialog currently held by the manager is
        // the one closed.
        if (shareManager.shareDialog.isShowing()) {
            shareManager.shareDialog.dismiss();
        }
    }
}
