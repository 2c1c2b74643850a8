/*
 * Handles the OK button of the camera error dialog by opening an in-app web page of camera help
 * and then dismissing the dialog.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.notes.R;
import com.baidu.notes.widget.CustomDialog;

final class ScanErrorDialogClickListener implements android.view.View.OnClickListener {
    final ScanErrorCallback parent;
    private final CustomDialog              errorDialog;

    ScanErrorDialogClickListener(ScanErrorCallback parent, CustomDialog errorDialog) {
        this.parent = parent;
        this.errorDialog = errorDialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(parent.activity, UserWebViewActivity.class);
        // The extras give UserWebViewActivity content type 1, the help page address and a title
        // reading "unable to use camera".
        intent.putExtra("contentType", 1);
        intent.putExtra("loadURL", "http://help.example/inotes/api/qaquestions?categoryId=601");
        intent.putExtra("title", "无法使用相机");
        parent.activity.startActivity(intent);
        // The right-in and left-out animations apply to the screen that was just started.
        parent.activity.overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
        errorDialog.dismiss();
    }
}
