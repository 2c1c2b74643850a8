/*
 * Completes a user name save. On success it caches the new name and shows the name-changed dialog.
 * On failure it shows a toast and re-enables done so the user can try again.
 */
package com.baidu.notes.activity;

import android.widget.Toast;

import com.baidu.notes.util.ShowNameSaveListener;
import com.baidu.notes.util.UserManager;

final class UserNameSaveCallback implements ShowNameSaveListener {
    final UserNameEditActivity activity;

    UserNameSaveCallback(UserNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSaveSuccess() {
        // newName is read from the activity, so it must be set before the save starts.
        UserManager.cacheShowName(activity.newName);
        UserNameEditActivity.showNameChangedDialog(activity);
    }

    @Override
    public final void onSaveFailure() {
        Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        activity.doneButton.setEnabled(true);
    }
}
