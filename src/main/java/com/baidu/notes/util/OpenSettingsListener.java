/*
 * Opens the system Settings screen when the no-network button is tapped.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 网络未连接，点击设置打开系统设置界面
 *
 */
final class OpenSettingsListener implements View.OnClickListener {

    private final Context context;

    OpenSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // NEW_TASK is required when the stored Context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
