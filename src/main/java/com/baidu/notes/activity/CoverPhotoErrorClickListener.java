/*
 * Handles the OK tap in the camera error dialog. It opens UserWebViewActivity on a help page about
 * the camera being unusable, slides the page in from the right, and then closes the dialog.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.notes.R;
import com.baidu.notes.widget.CustomDialog;

final class CoverPhotoErrorClickListener implements android.view.View.OnClickListener{
	private final CustomDialog dialog;
    final CoverPhotoErrorCallback owner;

    CoverPhotoErrorClickListener(CoverPhotoErrorCallback owner, CustomDialog dialog) {
        this.owner = owner;
		this.dialog = dialog;
	}

	@Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.activity, UserWebViewActivity.class);
		intent.putExtra("contentType", 1);
		intent.putExtra("loadURL",
				"http://help.example/inotes/api/qaquestions?categoryId=601");
		intent.putExtra("title", "无法使用相机");
        owner.activity.startActivity(intent);
        owner.activity.overridePendingTransition(
				R.anim.page_right_in, R.anim.page_left_out);
        // The dialog is dismissed only after the help page has been started. The activity is
        // reached through the owner callback that created this listener.
        dialog.dismiss();
	}
}
