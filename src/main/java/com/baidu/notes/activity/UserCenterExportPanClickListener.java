/*
 * On click, records the cloud-export stats event, closes the export dialog and starts the export
 * to cloud storage.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

final class UserCenterExportPanClickListener implements View.OnClickListener {
    final UserCenterActivity activity;

    UserCenterExportPanClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatService.onEvent(activity, "settings_export_pan", "设置-全部导出-百度网盘");
        activity.exportDialog.dismiss();
        activity.exportToCloud();
    }
}
