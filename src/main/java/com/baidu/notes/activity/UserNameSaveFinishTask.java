/*
 * Closes the name screen once the confirmation dialog is done. It dismisses that dialog and
 * returns newName under the showName extra with result code 15.
 */
package com.baidu.notes.activity;

import android.content.Intent;

import com.baidu.notes.widget.CustomDialog;

final class UserNameSaveFinishTask implements Runnable {
	private final CustomDialog dialog;
    final UserNameEditActivity activity;

    UserNameSaveFinishTask(UserNameEditActivity activity, CustomDialog dialog) {
        this.activity = activity;
		this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("showName", activity.newName);
        activity.setResult(15, intent);
        activity.finish();
    }
}
