/*
 * Handles a camera failure on the cover photo screen. It disables the flash button and, when the
 * error has a message, shows an alert whose OK button opens a help page.
 */
package com.baidu.notes.activity;

import com.baidu.notes.R;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.widget.CameraErrorListener;

final class CoverPhotoErrorCallback implements CameraErrorListener {
    final CoverPhotoActivity activity;

    CoverPhotoErrorCallback(CoverPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Exception exception) {
        String message = exception.getMessage();
        // The flash button is disabled on every error, including one with a null message that
        // shows no dialog.
        activity.flashButton.setEnabled(false);
        if (message != null) {
            CustomDialog dialog = new CustomDialog(activity, R.layout.dialog_alert_erro);
            // Touching outside the dialog also dismisses it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.findViewById(R.id.btn_ok)
                    .setOnClickListener(new CoverPhotoErrorClickListener(this, dialog));
            dialog.show();
        }
    }

}
