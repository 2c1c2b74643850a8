/*
 * Handles a camera error on the scan screen. The flash button is disabled for every error, but an
 * alert dialog is shown only when the exception carries a message. The dialog closes on an outside
 * touch, and its OK button leads to a help page through ScanErrorDialogClickListener.
 */
package com.baidu.notes.activity;

import com.baidu.notes.R;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.widget.CameraErrorListener;

final class ScanErrorCallback implements CameraErrorListener {
    final ScanActivity activity;

    ScanErrorCallback(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Exception exception) {
        String err = exception.getMessage();
        activity.flashTypeBtn.setEnabled(false);
        if (err != null) {
            CustomDialog errorDialog = new CustomDialog(activity, R.layout.dialog_alert_erro);
            errorDialog.setCanceledOnTouchOutside(true);
            errorDialog.findViewById(R.id.btn_ok).setOnClickListener(
                    new ScanErrorDialogClickListener(this, errorDialog));
            errorDialog.show();
        }
    }
}
