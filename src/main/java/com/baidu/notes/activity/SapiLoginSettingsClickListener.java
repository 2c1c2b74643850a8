/*
 * Opens the system settings screen when clicked.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class SapiLoginSettingsClickListener implements View.OnClickListener {
    final SapiLoginActivity activity;

    SapiLoginSettingsClickListener(SapiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // NEW_TASK starts settings in its own task. RESET_TASK_IF_NEEDED clears that task back to
        // its root when it is brought forward from the background.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        activity.startActivity(intent);
    }
}
