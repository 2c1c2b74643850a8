/*
 * Fills the name field with the current display name, taken from the fetch when it succeeds or
 * from the account session's displayname otherwise. oldName is set to that same value.
 */
package com.baidu.notes.activity;

import com.baidu.notes.util.ShowNameFetchListener;
import com.baidu.sapi2.SapiAccountManager;

final class UserNameSelectCallback implements ShowNameFetchListener {
    final UserNameEditActivity activity;

    UserNameSelectCallback(UserNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShowNameLoaded(String name) {
        activity.oldName = name;
        activity.nameInput.setText(activity.oldName);
        // Both paths measure the field's text after setText and put the cursor after its last
        // character.
        activity.nameInput.setSelection(activity.nameInput.getText().toString().length());
    }

    @Override
    public final void onShowNameError(String error) {
        activity.oldName = SapiAccountManager.getInstance().getSession("displayname");
        activity.nameInput.setText(activity.oldName);
        activity.nameInput.setSelection(activity.nameInput.getText().toString().length());
    }
}
